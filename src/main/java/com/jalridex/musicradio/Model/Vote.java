package com.jalridex.musicradio.Model;

import java.util.List;

/**
 * One vote chart as GetVote's data returns it: its idx, how many votes a user has (vcount), the
 * songs to vote on and the user's votes so far.
 */
public class Vote {
    public String idx;
    /**
     * Fields keep Java defaults, 0 and null, until something fills them.
     */
    public int vcount;
    public List<Song> songs;
    public UserVotes user_votes;
}
