package com.meldalor.restrictions.impl.ru.domain.agent

import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.restrictions.commons.domain.agent.BaseRestrictionFeaturesAgent
import javax.inject.Inject

/** The restriction features of the RU apps: the common ones as they stand. */
class RestrictionFeaturesAgent @Inject constructor(
    sessionWatcher: ISessionController.Watcher,
    restrictionWatcher: IRestrictionsController.Watcher
) : BaseRestrictionFeaturesAgent(sessionWatcher, restrictionWatcher)
