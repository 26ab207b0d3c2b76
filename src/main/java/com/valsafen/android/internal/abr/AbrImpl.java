/*
 * Keeps the last ABR values set on the native side and writes each one into the page as a
 * JavaScript assignment. The getters only return these cached values and never ask the page, so a
 * change made inside the page is not seen here. Until a setter runs, the getters give null and 0.
 */
package com.valsafen.android.internal.abr;

import androidx.annotation.Nullable;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;

/**
 * Native mirror of the page's player.abr: what is set goes to the page and is what the getters
 * return.
 */
public class AbrImpl implements Abr {

    public static final String ABR_JS = PlayerImpl.PLAYER_JS + ".abr";

    private final JavaScript javaScript;
    @Nullable
    private AbrStrategyConfiguration abrStrategy;
    private int targetBuffer;

    public AbrImpl(JavaScript javaScript) {
        this.javaScript = javaScript;
    }

    @Nullable
    @Override
    public AbrStrategyConfiguration getAbrStrategy() {
        return abrStrategy;
    }

    @Override
    public void setAbrStrategy(AbrStrategyConfiguration abrStrategyConfiguration) {
        // The cache is updated before the script runs, so the getter shows the new value whether
        // or not the page accepts it.
        abrStrategy = abrStrategyConfiguration;
        // The configuration is serialized with ValsaFenSerializer and placed in the script as a
        // literal, giving ABR_JS + ".strategy = {...};".
        javaScript.execute(ABR_JS + ".strategy = " + ValsaFenSerializer.toJson(abrStrategyConfiguration) + ";");
    }

    @Override
    public int getTargetBuffer() {
        return targetBuffer;
    }

    @Override
    public void setTargetBuffer(int targetBuffer) {
        this.targetBuffer = targetBuffer;
        // The int is concatenated directly, so a targetBuffer of 20 sends ABR_JS + ".targetBuffer
        // = 20;"; no range check is made.
        javaScript.execute(ABR_JS + ".targetBuffer = " + targetBuffer + ";");
    }
}
