/*
 * Supplies a canned World Cup match for IWorldCupEventUC without any repository. getWorldCupEvent
 * builds one finished event, fills both squads through getPlayers and the statistic feed through
 * getStatisticList, then wraps the event in Optional and FallibleInstance inside a Single. Player
 * names and roles come only from the shirt number, so the two squads are identical. Statistic
 * minutes and types are drawn from java.util.Random on every call.
 */
package com.solrerix.worldcup.impl.fon.domain.uc

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.worldcup.api.domain.model.WorldCupEventStatistics
import com.solrerix.worldcup.api.domain.model.WorldCupEventWithTeamInfo
import com.solrerix.worldcup.api.domain.model.WorldCupTeamPlayer
import com.solrerix.worldcup.api.domain.uc.IWorldCupEventUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import io.reactivex.Single
import java.util.Date
import java.util.Random
import javax.inject.Inject

class WorldCupEventMockUC @Inject constructor() : IWorldCupEventUC {
    /**
     * The eventId argument is ignored. The event always has id 1, starts at the current moment,
     * has both its started and finished flags set, a 1:1 score and no penalty values.
     */
    override fun getWorldCupEvent(eventId: Int): Single<FallibleInstance<Optional<WorldCupEventWithTeamInfo>>> {
        // The statistic list joins four groups in order: 2 entries for team 1 with team number 2,
        // 3 for team 1 with number 4, 1 for team 2 with number 6 and 4 for team 2 with number 10,
        // giving 10 entries. Each squad comes from its own getPlayers call.
        val nullableEvent = WorldCupEventWithTeamInfo(
            eventId = 1,
            team1Id = 1,
            team2Id = 2,
            team1Name = "",
            team2Name = "",
            team1CountryFlag = CountryFlag("36", null, null, "https://upload.wikimedia.org/wikipedia/en/thumb/b/be/Flag_of_England.svg/2560px-Flag_of_England.svg.png", null, null),
            team2CountryFlag = CountryFlag("36", null, null, "https://upload.wikimedia.org/wikipedia/en/thumb/f/f3/Flag_of_Russia.svg/2560px-Flag_of_Russia.svg.png", null, null),
            team1Trainer = "Гарик Каспаров",
            team2Trainer = "Василий Чапаев",
            team1Players = getPlayers(),
            team2Players = getPlayers(),
            startTimeMillis = Date().time,
            hasStarted = true,
            hasFinished = true,
            score1 = 1,
            score2 = 1,
            penaltyScore1 = null,
            penaltyScore2 = null,
            scoreComment = null,
            statistic = listOf(getStatisticList(2, 1, 2), getStatisticList(3, 1, 4), getStatisticList(1, 2, 6), getStatisticList(4, 2, 10)).flatten()
        )
        // Single.just takes a value that is already built, so the random data is fixed when this
        // method runs, not when the Single is subscribed.
        return Single.just(nullableEvent.toOptional().asFallibleInstance())
    }

    /**
     * Returns 15 players in number order: 1 to 10 as non-reserve forwards, then 11 to 15 as
     * reserve full backs.
     */
    private fun getPlayers(): MutableList<WorldCupTeamPlayer> {
        val listPlayers = mutableListOf<WorldCupTeamPlayer>().apply {
            for (i in 1..10) {
                add(
                    getRandomPlayer(
                        number = i,
                        role = WorldCupTeamPlayer.Role.FORWARD
                    )
                )
            }
            for (i in 11..15) {
                add(
                    getRandomPlayer(
                        number = i,
                        role = WorldCupTeamPlayer.Role.FULL_BACK, isReserve = true
                    )
                )
            }
        }
        return listPlayers
    }

    private fun getRandomPlayer(
        number: Int,
        name: String? = null,
        role: WorldCupTeamPlayer.Role? = null,
        isReserve: Boolean = false
    ): WorldCupTeamPlayer {
        // A name or role passed in is used as given. Otherwise each is derived from the number, so
        // the same number always gives the same name.
        val rndNumer = name ?: getRandomName(number)
        val rndRole = role ?: getRandomRole(number)
        return getPlayer(number, rndNumer, rndRole, isReserve)
    }


    /**
     * Produces count statistics for one team, each with its own random minute and type. A count of
     * 0 or less gives an empty range and an empty list.
     */
    private fun getStatisticList(count: Int, teamId: Int, teamNumber: Int): List<WorldCupEventStatistics> {
        val listStatistics = arrayListOf<WorldCupEventStatistics>().apply {
            for (i in 1..count) {
                add(
                    getRandomStatistic(teamId, teamNumber)
                )
            }
        }
        return listStatistics
    }

    private fun getRandomStatistic(
        teamId: Int,
        teamNumber: Int,
        minute: Int? = null,
        statisticTypeId: Int? = null
    ): WorldCupEventStatistics {
        // Unless a minute is given, it is 0 to 59 and gets a trailing apostrophe, e.g. 37 becomes
        // "37'".
        val rndMinute = (minute ?: Random().nextInt(60)).toString() + "'"
        // Unless a type id is given, it is 1 to 10 inclusive, and it is then resolved through
        // WorldCupEventStatistics.Type.fromJsonValue.
        val rndStatisticTypeId = statisticTypeId ?: (Random().nextInt(10) + 1)
        return WorldCupEventStatistics(teamNumber, teamId, rndMinute, WorldCupEventStatistics.Type.fromJsonValue(rndStatisticTypeId))
    }

    private fun getPlayer(number: Int, name: String, role: WorldCupTeamPlayer.Role, isReserve: Boolean): WorldCupTeamPlayer {
        return WorldCupTeamPlayer(number, name, role, isReserve)
    }

    private fun getRandomRole(num: Int): WorldCupTeamPlayer.Role {
        // Reduces the number to 1..4 and looks up the Role constant by that text, e.g. number 6
        // gives 6 % 4 + 1 = 3, so valueOf("3") is called.
        return WorldCupTeamPlayer.Role.valueOf((num % 4 + 1).toString())
    }

    private fun getRandomName(num: Int): String {
        val rndSurnameList = listOf(
            "Дэнни Уорд",
            "Бен Дэвис",
            "Крис Мефам",
            "Коннор Робертс",
            "Джо Родон",
            "Джо Аллен",
            "Дэниел Джеймс",
            "Джо Моррелл",
            "Аарон Рэмзи",
            "Гарет Бэйл",
            "Кифер Мур",
            "Адам Дэвис",
            "Уэйн Хеннесси",
            "Крис Гантер",
            "Бен Кабанго",
            "Том Локьер",
            "Рис Норрингтон-Дэвис",
            "Неко Уильямс",
            "Итан Амподу",
            "Дэвид Брукс",
            "Рубин Колвилл",
            "Дилан Левитт",
            "Мэтт Смит",
            "Харри Уилсон",
            "Джонатан Уильямс",
            "Тайлер Робертс"
        )
        // The index wraps at the list size of 26, so number 15 picks index 15 and number 27 picks
        // index 1 again. Index 0 is reached only for multiples of 26.
        val indexPlayer = num % rndSurnameList.count()
        return rndSurnameList[indexPlayer]
    }

    object UniqueId {
        private var counter: Int = 0;
        val id get() = ++counter
    }
}
