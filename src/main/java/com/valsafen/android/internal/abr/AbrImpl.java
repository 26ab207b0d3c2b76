package com.valsafen.android.internal.abr;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;

/**
 * Native mirror of the page's player.abr: what is set goes to the page and is what the getters
 * return. Until a target buffer is set, the page's own is in force.
 */
public class AbrImpl implements Abr {

    public static final String ABR_JS = PlayerImpl.PLAYER_JS + ".abr";

    private final JavaScript javaScript;
    @Nullable
    private AbrStrategyConfiguration abrStrategy;
    private int targetBuffer;
    private boolean targetBufferSet = false;

    public AbrImpl(JavaScript javaScript) {
        this.javaScript = javaScript;
        javaScript.execute(ABR_JS + ".targetBuffer", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!targetBufferSet) {
                    try {
                        targetBuffer = (int) Double.parseDouble(value);
                    } catch (NullPointerException | NumberFormatException e) {
                        // the page has none: 0 stays
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public AbrStrategyConfiguration getAbrStrategy() {
        return abrStrategy;
    }

    @Override
    public void setAbrStrategy(AbrStrategyConfiguration abrStrategyConfiguration) {
        abrStrategy = abrStrategyConfiguration;
        javaScript.execute(ABR_JS + ".strategy = " + ValsaFenSerializer.toJson(abrStrategyConfiguration) + ";");
    }

    @Override
    public int getTargetBuffer() {
        return targetBuffer;
    }

    @Override
    public void setTargetBuffer(int targetBuffer) {
        this.targetBuffer = targetBuffer;
        targetBufferSet = true;
        javaScript.execute(ABR_JS + ".targetBuffer = " + targetBuffer + ";");
    }
}
