/*
 * Finds typed pieces of a live event comment with one regular expression per EventCommentType,
 * kept in a static EnumMap. Every getter scans the stored comment afresh. find returns the first
 * trimmed match of one kind, redCards reads the two numbered groups of the red-card pattern, and
 * getCommentWithout blanks out all matches of the given kinds and squeezes the spaces. The info
 * text is only stored and returned.
 */
package com.meldalor.core.sportbook.api.event;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the live comment of an event ("1st half 2:1 (1-0) 45+2' Red card 1-0") into its kinds of
 * text, in Russian or English; {@code info} is the event's own info text.
 */
public class EventCommentExtractor implements ICommentExtractor {

    /**
     * Has one pattern for each of the ten EventCommentType constants, so PATTERNS.get never
     * returns null here. A new constant needs a pattern too, or find throws NullPointerException.
     */
    private static final Map<EventCommentType, Pattern> PATTERNS = new EnumMap<>(EventCommentType.class);

    static {
        PATTERNS.put(EventCommentType.EXTERNAL_URL, Pattern.compile("https?://\\S+"));
        // Needs a digits:digits score after the label, so "First leg 2:1" matches but the label
        // alone does not.
        PATTERNS.put(EventCommentType.PREVIOUS_MATCH, Pattern.compile("(?:Первый матч|Previous match|First leg)\\s*\\d+:\\d+", Pattern.CASE_INSENSITIVE));
        // Case-sensitive, unlike most patterns here. Groups 1 and 2 are the two teams' counts,
        // picked by redCards through its team number; "Red card 1-0" gives 1 and 0.
        PATTERNS.put(EventCommentType.RED_CARDS, Pattern.compile("(?:Удаления|Red card)\\s([0-9]+)-([0-9]+)"));
        // Matches a parenthesised list of dash-separated pairs, such as "(25-20, 18-25)" or
        // "(1-0)"; colon scores are left to SCORES.
        PATTERNS.put(EventCommentType.SETS, Pattern.compile("\\((?:\\d+-\\d+(?:,\\s*)?)+\\)"));
        // Matches any digits:digits, so find on "1st half 2:1 (1-0)" gives "2:1". It also matches
        // the score inside a previous-match text.
        PATTERNS.put(EventCommentType.SCORES, Pattern.compile("\\d+:\\d+"));
        // An optional ordinal suffix, then exactly one whitespace, then the period word. "1st
        // half" and "2-й тайм" match; UNICODE_CASE makes case folding work for Cyrillic.
        PATTERNS.put(EventCommentType.PERIOD, Pattern.compile("\\d+(?:-?(?:й|я|st|nd|rd|th))?\\s(?:тайм|период|четверть|сет|половина|half|period|quarter|set|inning)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        PATTERNS.put(EventCommentType.OVERTIME, Pattern.compile("(?:Овертайм|Доп\\. время|Overtime|Extra time)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        PATTERNS.put(EventCommentType.EVENT_FINISHED, Pattern.compile("(?:Матч завершен|Завершен|Match finished|Finished)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        PATTERNS.put(EventCommentType.EVENT_NOT_STARTED, Pattern.compile("(?:Матч не начался|Не начался|Not started)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        PATTERNS.put(EventCommentType.TIMEOUT, Pattern.compile("(?:Перерыв|Тайм-аут|Timeout|Break)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
    }

    /**
     * Either minute+minute with an apostrophe ("45+2'") or a bare "+3'". It is not in PATTERNS, so
     * getCommentWithout cannot remove it.
     */
    private static final Pattern ADDITIONAL_TIME = Pattern.compile("\\d+\\+\\d+'|\\+\\d+'");

    @Nullable
    private final String comment;
    @Nullable
    private final String info;

    /**
     * Either argument may be null; with a null comment every getter answers null or false.
     */
    public EventCommentExtractor(@Nullable String comment, @Nullable String info) {
        this.comment = comment;
        this.info = info;
    }

    public EventCommentExtractor(@Nullable String comment) {
        this(comment, null);
    }

    @Nullable
    @Override
    public String getComment() {
        return comment;
    }

    @Nullable
    public String getInfoComment() {
        return info;
    }

    @Nullable
    @Override
    public Integer getTeam1RedCardCount() {
        return redCards(1);
    }

    @Nullable
    @Override
    public Integer getTeam2RedCardCount() {
        return redCards(2);
    }

    /** The first text of the given kind in the comment, or null. */
    @Nullable
    public String find(EventCommentType type) {
        if (comment == null) return null;
        Matcher matcher = PATTERNS.get(type).matcher(comment);
        return matcher.find() ? matcher.group().trim() : null;
    }

    public boolean isEventFinished() {
        return find(EventCommentType.EVENT_FINISHED) != null;
    }

    @Nullable
    public String getEventNotStarted() {
        return find(EventCommentType.EVENT_NOT_STARTED);
    }

    public boolean isEventNotStarted() {
        return getEventNotStarted() != null;
    }

    @Nullable
    public String getPeriodComment() {
        return find(EventCommentType.PERIOD);
    }

    @Nullable
    public String getAdditionalTimeComment() {
        // Unlike find, the match is returned untrimmed.
        if (comment == null) return null;
        Matcher matcher = ADDITIONAL_TIME.matcher(comment);
        return matcher.find() ? matcher.group() : null;
    }

    /** The period scores in the comment ("(25-20, 18-25)"), or null. */
    @Nullable
    public String getScores() {
        return find(EventCommentType.SETS);
    }

    /** The previous match's score ("First leg 2:1"), or null. */
    @Nullable
    public String getPreviousMatchScores() {
        return find(EventCommentType.PREVIOUS_MATCH);
    }

    /** The added time of a running period ("45+2'"), or null. */
    @Nullable
    public String getExtraTime() {
        return getAdditionalTimeComment();
    }

    /** The break or time-out text of a live event, or null. */
    @Nullable
    public String getTimeout() {
        return find(EventCommentType.TIMEOUT);
    }

    /** The comment with every text of the given kinds taken out; null when nothing is left. */
    @Nullable
    public String getCommentWithout(Collection<EventCommentType> types) {
        if (comment == null) return null;
        String rest = comment;
        // Kinds are removed in the given order, and order matters. Removing SCORES before
        // PREVIOUS_MATCH turns "First leg 2:1" into "First leg", which PREVIOUS_MATCH no longer
        // matches.
        for (EventCommentType type : types) {
            // Each match becomes a space, so the words around it do not run together.
            rest = PATTERNS.get(type).matcher(rest).replaceAll(" ");
        }
        // For example, removing SCORES and SETS from "1st half 2:1 (1-0)" leaves "1st half" once
        // spaces are collapsed and trimmed.
        rest = rest.replaceAll("\\s+", " ").trim();
        return rest.isEmpty() ? null : rest;
    }

    @Nullable
    private Integer redCards(int team) {
        if (comment == null) return null;
        Matcher matcher = PATTERNS.get(EventCommentType.RED_CARDS).matcher(comment);
        // Only the first red-card text in the comment counts.
        if (!matcher.find()) return null;
        // team must be 1 or 2 to name a group; parseInt fails only on a count beyond int range.
        int count = Integer.parseInt(matcher.group(team));
        // A zero count gives null, so "Red card 0-1" yields null for team 1 and 1 for team 2.
        return count == 0 ? null : count;
    }
}
