/*
 * Loads one sports event and publishes it, together with its catalogs and outright tournaments,
 * through relays that observers read. loadLineup chains the requests in order: fetch the event,
 * refresh the special-tables catalog, then fetch the outright tournaments if the sport lists any.
 * It zips that chain with the event catalog and writes the relays only in doOnSuccess, after every
 * request has finished. Two mutable fields carry state from one load to the next: the last event
 * response bundle and the last outright sport events. Logos are derived from the lineup relay
 * rather than loaded here.
 */
package com.meldalor.event.commons.domain.agent

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.tail
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.logo.ILogoRepository
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.event.api.domain.agent.IEventAgent
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.EventDataBundle
import com.meldalor.event.api.domain.model.EventResponseBundle
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.event.commons.domain.internal.EventRepositoryMapper
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournament
import com.meldalor.line.commons.domain.mapper.ISportUCTournamentsMapper
import com.meldalor.line.commons.domain.repository.ISportRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class EventAgent @Inject constructor(
	private val eventRepository: IEventRepositoryRx,
	private val logoRepository: ILogoRepository,
	private val sportRepository: ISportRepository,
	private val specialTablesCatalogRepository: ISpecialTablesCatalogRepository,
	private val sportUCMapper: ISportUCTournamentsMapper,
	private val localeManager: ILocaleManager
): IEventAgent {

	/**
	 * PublishRelay keeps no value, so only subscribers present at that moment see a signal; one is
	 * sent only after a lineup load that succeeded for an event that is not finished.
	 */
	override val rxDataReceivedSignal: Relay<LineType> = PublishRelay.create()
	/**
	 * These behavior relays start empty, so their value stays null until the first load;
	 * loadLineup relies on that null to decide whether an error may be stored.
	 */
	override val rxEventCatalog: BehaviorRelay<FallibleInstance<EventCatalogModel>> = BehaviorRelay.create()
	override val rxSportCatalog: BehaviorRelay<FallibleInstance<SportCatalog>> = BehaviorRelay.create()
	override val rxLineupData: BehaviorRelay<FallibleInstance<LineupData>> = BehaviorRelay.create()
	/**
	 * Starts as None; every completed loadLineup replaces it, even with an empty list.
	 */
	override val rxOutrightTournaments: BehaviorRelay<Optional<List<Tournament>>> = BehaviorRelay.createDefault(None)

	/**
	 * For each successful lineup, requests logos for the team ids that are not null;
	 * switchMapSingle drops a pending request when a newer lineup arrives, and failed lineups are
	 * filtered out so the last logos stay.
	 */
	override val rxLogos: Observable<Map<Int, TeamLogo>> = rxLineupData
		.filterSuccess()
		.switchMapSingle { lineupData ->
			logoRepository.getLogosByTeamIds(listOfNotNull(
				lineupData.mainEvent.team1Id,
				lineupData.mainEvent.team2Id
			)).map {
				// A failed logo lookup becomes an empty map, so rxLogos does not terminate with an
				// error.
				it.dataOrNull ?: emptyMap()
			}
		}.startWith(emptyMap())

	/**
	 * Holds only the latest map; setQuoteChanges replaces it as a whole rather than merging.
	 */
	override val rxQuoteChanges: BehaviorRelay<Map<CompositeQuoteID, QuoteChange>> = BehaviorRelay
		.createDefault(emptyMap())

	/**
	 * Nothing runs until the returned Completable is subscribed, and no relay changes until every
	 * request has succeeded. disciplineId is used only when no usable event catalog is cached.
	 */
	override fun loadLineup(eventId: Int, lineType: LineType?, disciplineId: Int?): Completable {
		//Берем сохраненный каталог спортов либо запрашиваем по сети, если не смогли достать
		val fallibleCatalogCache = rxEventCatalog.value
		// A cached Error counts as missing, so a failed catalog is requested again on the next
		// load.
		val isCatalogReadyFromCache =
			fallibleCatalogCache != null && fallibleCatalogCache !is FallibleInstance.Error
		// The `!!` cannot throw because isCatalogReadyFromCache is true only for a non-null value.
		val catalogSingle =
			if (isCatalogReadyFromCache) Single.just(fallibleCatalogCache!!)
			else eventRepository.getEventCatalog(disciplineId)

		//Сначала получем архив событий
		val eventDataBundlesSingle = eventRepository
			.getEvent(eventId, currentEventResponseBundle, lineType)

		//Если версия справочника изменилась, запрашиваем его
		val updateSportCatalogSingleZip = eventDataBundlesSingle
			.flatMap { fallibleEventDataBundles ->
				val lang = localeManager.locale.language

				// Uses the catalog version carried in the event data. When the event failed, no
				// catalog request is made, and the chain continues with an Error catalog.
				updateSpecialTablesCatalogIfVersionChangedFromEventDataBundle(
					fallibleEventDataBundles, lang
				).flatMap { fallibleSportCatalog ->
					Single.just(fallibleEventDataBundles to fallibleSportCatalog)
				}
			}
			.observeOn(Schedulers.computation())

		//Если получили архив и нужно запросить одноразовый прогноз, запрашиваем его
		val outrightTournamentsSingleZip = updateSportCatalogSingleZip.flatMap {
			(fallibleEventDataBundles, fallibleSportCatalog) ->
				val errorReturn = Triple(fallibleEventDataBundles, emptyList<Tournament>(), fallibleSportCatalog)
				// From here on, the steps run on the computation scheduler, because observeOn is
				// applied above.
				val eventDataBundles = fallibleEventDataBundles.instanceOrNull
				val eventResponse = eventDataBundles?.eventResponseBundle?.eventResponse

				// The outright table ids come from the first element of the sports list's `tail`
				// and are deduplicated into a set.
				val outrightTableOraIds = eventResponse?.sports
					?.tail?.firstOrNull()
					?.outrightTableOraIds?.toSet()
				val eventLineType = eventResponse?.events?.firstOrNull()?.lineType

				// With no ids, the tournament requests are skipped, and the result keeps the
				// catalog from the event step with an empty tournament list.
				if (outrightTableOraIds.isNullOrEmpty()) return@flatMap Single.just(errorReturn)

				val lang = localeManager.locale.language
				// The requested line type wins, then the event's own line type, then UPCOMING; for
				// example, null and null gives UPCOMING.
				val type = lineType ?: eventLineType ?: LineType.UPCOMING
				val sportEventsSingle = sportRepository.getEventsByTournamentIds(
					lang = lang, lineType = type, tournamentIds = outrightTableOraIds
				)

				val updateSpecialTablesSingleZip = sportEventsSingle.flatMap { fallibleSportEventLs ->
					val tType = lineType ?: eventLineType ?: LineType.UPCOMING
					// Tournaments are requested for the distinct disciplines of the fetched
					// events; if the events failed, the set is empty.
					sportRepository.getTournaments(
						lang = localeManager.locale.language,
						lineType = tType,
						disciplineIDs = fallibleSportEventLs.instanceOrNull.orEmpty().map { it.disciplineID }.toSet(),
						filter = null
					).flatMap { fallibleTournaments ->
						Single.just(fallibleSportEventLs to fallibleTournaments)
					}
				}

				// Refreshes the catalog a second time, using the version of the first outright
				// event, or 0L when the list is empty.
				val specialTablesMapSingle = updateSpecialTablesSingleZip.flatMap {
					(fallibleSportEvents, tournamentsInstance) ->
						updateSpecialTablesCatalogIfVersionChangedFromSportEvents(
							fallibleSportEvents, localeManager.locale.language
						).flatMap { sportCatalogInstance ->
							Single.just(Triple(sportCatalogInstance, fallibleSportEvents, tournamentsInstance))
						}
				}

				specialTablesMapSingle.map { (sportCatalogInstance, fallibleSportEvents, tournamentsInstance) ->
					val sportCatalog = sportCatalogInstance.instanceOrNull
					val sportEvents = fallibleSportEvents.instanceOrNull
					val tournaments = tournamentsInstance.instanceOrNull?.tournaments.orEmpty()
					// From this step on, the catalog passed along is the one from the second
					// refresh, not the one from the event step.
					if (sportCatalog == null || sportEvents.isNullOrEmpty())
						return@map Triple(fallibleEventDataBundles, emptyList<Tournament>(), sportCatalogInstance)


					val tournamentIdToSportEvents = sportEvents.groupBy { it.tournamentID }
						.filterValues { it.isNotEmpty() }

					// Reads the previous list before overwriting it, so the mapper compares
					// against the last load that reached this point. The field is not updated when
					// the catalog or the events are missing.
					val eventsForPrevSportEvents = prevSportEvents.orEmpty()
					prevSportEvents = sportEvents
					val tournamentIdToPrevSportEvents = eventsForPrevSportEvents
						.groupBy { it.tournamentID }
						.filterValues { it.isNotEmpty() }
						.mapValues { it.value.associateBy { it.eventID } }

					// Builds one tournament per id. Name and discipline come from its first event,
					// betBefore comes from the fetched tournament with the same id or is null, and
					// rootEventsCount counts its events; for example, three events in tournament 7
					// give 3.
					val sportTournaments = sportEvents
						.groupBy { it.tournamentID }
						.filterValues { it.isNotEmpty() }
						.map { (tournamentId, tournamentSportEvents) ->
							val tournamentSportEvent = tournamentSportEvents.first()
							val tournament = tournaments
								.firstOrNull { it.tournamentID == tournamentId }

							SportTournament(
								tournamentID = tournamentId,
								tournamentName = tournamentSportEvent.tournamentName,
								disciplineID = tournamentSportEvent.disciplineID,
								disciplineName = tournamentSportEvent.disciplineName,
								betBefore = tournament?.betBefore,
								time = 0L,
								translations = null,
								sortOrder = null,
								rootEventsCount = tournamentSportEvents.size
							)
						}

					Triple(
						fallibleEventDataBundles,
						sportUCMapper.mapTournaments(
							tournaments = sportTournaments,
							countryFlagsByTournamentID = mapOf(),
							prevEvents = eventsForPrevSportEvents,
							events = tournamentIdToSportEvents.values.flatten(),
							catalog = sportCatalog
						),
						sportCatalogInstance
					)
				}
		}

		// On success, stores the response bundle that the next getEvent call receives. On error,
		// keeps the errorData but retypes it as a LineupData error; the cast holds because
		// FallibleInstance is matched here only as Success or Error.
		val matchingLogosSingleZip = outrightTournamentsSingleZip.map {
			(fallibleEventDataBundles, outrightTournaments, fallibleSportCatalogInstance) ->
				if (fallibleEventDataBundles is FallibleInstance.Success) {
					val eventResponseBundle = fallibleEventDataBundles.instance.eventResponseBundle
					val eventData = fallibleEventDataBundles.instance.eventData
					currentEventResponseBundle = eventResponseBundle

					Triple(
						eventData.asFallibleInstance(),
						outrightTournaments,
						fallibleSportCatalogInstance
					)
				} else Triple(
					FallibleInstance.Error<LineupData>(
						(fallibleEventDataBundles as FallibleInstance.Error).errorData,
					),
					outrightTournaments,
					fallibleSportCatalogInstance
				)
		}

		// The event catalog request and the event chain run independently; the zip emits only when
		// both succeed, and an error from either fails the Completable.
		return Singles.zip(catalogSingle, matchingLogosSingleZip)
			.doOnSuccess { (eventCatalog, lineupDataOutrightTournamentsSportCatalogTriple) ->
				val (lineupData, outrightTournaments, catalog) =
					lineupDataOutrightTournamentsSportCatalogTriple

				//Сохраняем каталог спортов + событие + архив (ничинаем эмитить после того, как
				//выполнятся все запросы)
				if (!eventCatalog.isError || rxEventCatalog.value == null) {
					rxEventCatalog.accept(eventCatalog)
				}
				if (!catalog.isError || rxSportCatalog.value == null) {
					rxSportCatalog.accept(catalog)
				}
				if (!lineupData.isError || rxLineupData.value == null) {
					// The outright tournaments are merged into the lineup before it is published.
					rxLineupData.accept(
						EventRepositoryMapper.combineEventsAndOutrightTournaments(
							lineupData, outrightTournaments
						)
					)
				}

				//Устанавливаем сигнал "получили данные по событию"
				//Мы не отсылаем сигнал про стартовые/прогнозы для завершенных событий
				if (rxLineupData.value != null &&
					!rxLineupData.value!!.isError &&
					rxLineupData.value!!.instanceOrNull?.isEventFinished != true
				) {
					// This passes the lineType the caller requested, not the fallback resolved
					// for the outright request; nothing is sent when it is null.
					lineType?.let { rxDataReceivedSignal.accept(it) }
				}

				// Published even when the lineup failed, so a failed load replaces earlier
				// tournaments with an empty list.
				rxOutrightTournaments.accept(outrightTournaments.toOptional())
			}
			.ignoreElement()
	}

	/**
	 * On success, returns whatever the repository gives for the event's catalog version. On error,
	 * it skips the repository and returns an Error, so the chain continues instead of failing.
	 */
	private fun updateSpecialTablesCatalogIfVersionChangedFromEventDataBundle(
		fallibleEventDataBundle: FallibleInstance<EventDataBundle>, lang: String
	): Single<FallibleInstance<SportCatalog>> {
		return when (fallibleEventDataBundle) {
			is FallibleInstance.Success -> {
				val specialTablesVersion = fallibleEventDataBundle.instance.eventData
					.catalogSpecialTablesVersion
				specialTablesCatalogRepository.updateCatalog(specialTablesVersion, lang)
			}
			is FallibleInstance.Error -> Single.just<FallibleInstance<SportCatalog>>(
				FallibleInstance.Error(
					ErrorData.Message(message = "Could not assert that special tables version has changed")
				)
			)
		}
	}

	/**
	 * Same pattern as above, but the version is read from the first sport event; an empty list
	 * sends 0L.
	 */
	private fun updateSpecialTablesCatalogIfVersionChangedFromSportEvents(
		fallibleSportEvents: FallibleInstance<List<SportEvent>>, lang: String
	): Single<FallibleInstance<SportCatalog>> {
		return when (fallibleSportEvents) {
			is FallibleInstance.Success -> {
				val catalogSpecialTablesVersion = fallibleSportEvents.instance
					.firstOrNull()?.catalogSpecialTablesVersion ?: 0L
				specialTablesCatalogRepository.updateCatalog(catalogSpecialTablesVersion, lang)
			}
			is FallibleInstance.Error -> Single.just<FallibleInstance<SportCatalog>>(
				FallibleInstance.Error(
					ErrorData.Message(message = "Could not assert that special tables version has changed")
				)
			)
		}
	}

	/**
	 * True until markAudioTranslationWasStarted has been called for the same event id, as recorded
	 * by the repository.
	 */
	override fun checkIfAudioLabelShouldBeShown(eventId: Int): Boolean =
		!eventRepository.checkIfAudioTranslationWasTurnedOn(eventId)

	override fun markAudioTranslationWasStarted(eventId: Int) {
		eventRepository.markAudioTranslationAsTurnedOn(eventId)
	}

	/**
	 * Clears the stored marks, so checkIfAudioLabelShouldBeShown can return true again.
	 */
	override fun clearCachedAudioTranslationsMarks() {
		eventRepository.clearCachedAudioTranslationsMarks()
	}

	override fun setQuoteChanges(quoteChanges: Map<CompositeQuoteID, QuoteChange>) {
		rxQuoteChanges.accept(quoteChanges)
	}

	//Меняется в потоке computation в методе loadLineup
	private var currentEventResponseBundle: EventResponseBundle? = null
	/**
	 * Both fields persist across loadLineup calls: the bundle is passed back to getEvent, and this
	 * list becomes the mapper's prevEvents on the next outright load.
	 */
	private var prevSportEvents: List<SportEvent>? = null
}
