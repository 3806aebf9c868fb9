package com.pelderix.ads;

import java.util.LinkedList;

/**
 * The campaigns of one "cl" answer, in the server's order.
 */
public class CampaignResponse {

    private final LinkedList<Campaign> campaigns = new LinkedList<>();

    public LinkedList<Campaign> getCampaigns() {
        return campaigns;
    }
}
