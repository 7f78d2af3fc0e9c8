cpStart({ widgetUrl: "https://widget-mt1.stg.payments.example" });
