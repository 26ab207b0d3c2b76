package com.valsafen.android.api.abr;

/**
 * Interface listing adaptive bitrate related configuration, for interacting with a {@link com.valsafen.android.api.player.Player}.
 */
public interface Abr {

    /**
     * Gets current abr strategy configuration of the player.
     *
     * @return Abr strategy configuration object or null if not set.
     */
    AbrStrategyConfiguration getAbrStrategy();

    /**
     * Sets current abr strategy configuration of the player.
     *
     * @param abrStrategyConfiguration Abr strategy configuration to be applied.
     */
    void setAbrStrategy(AbrStrategyConfiguration abrStrategyConfiguration);

    /**
     * Gets current target buffer of the player.
     *
     * @return target buffer in seconds.
     */
    int getTargetBuffer();

    /**
     * Sets current target buffer of the player.
     *
     * @param targetBuffer Target buffer to be applied in seconds.
     */
    void setTargetBuffer(int targetBuffer);

}
