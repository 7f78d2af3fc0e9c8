cpStart({ widgetUrl: "https://wallet.payments.example/widget" });
