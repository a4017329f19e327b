package com.zalrator.game.gmstore;

/** Lock under which SponsorshipPortraltFragment creates its single shared instance. */
public final class GMStoreView {
}
