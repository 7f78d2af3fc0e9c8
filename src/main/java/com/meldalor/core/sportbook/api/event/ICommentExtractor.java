package com.meldalor.core.sportbook.api.event;

/** Reads the parts of an event's live comment: the comment itself and the red cards of each team. */
public interface ICommentExtractor {
    String getComment();

    Integer getTeam1RedCardCount();

    Integer getTeam2RedCardCount();
}
