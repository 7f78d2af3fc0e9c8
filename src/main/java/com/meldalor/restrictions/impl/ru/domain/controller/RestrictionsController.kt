package com.meldalor.restrictions.impl.ru.domain.controller

import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.restrictions.commons.domain.controller.BaseRestrictionsController
import javax.inject.Inject

/** The restrictions controller of the RU apps: the common one as it stands. */
class RestrictionsController @Inject constructor(
    clientController: IClientController,
    profileSettingsUpdater: IProfileSettingsController.Updater
) : BaseRestrictionsController(clientController, profileSettingsUpdater)
