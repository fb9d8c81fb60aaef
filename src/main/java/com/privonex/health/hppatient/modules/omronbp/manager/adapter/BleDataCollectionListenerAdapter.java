/*
 * Implements all three BleDataCollectionListener callbacks as empty methods. A subclass can
 * override only the one it needs, such as onCollectionComplete, and the others then drop their
 * events without effect. This includes errors sent to onError unless it is overridden.
 */
package com.privonex.health.hppatient.modules.omronbp.manager.adapter;

import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionListener;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionState;

import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

/**
 * A data-collection listener that does nothing; override only what you need.
 */
public class BleDataCollectionListenerAdapter implements BleDataCollectionListener {

    @Override
    public void onStateChanged(BleDataCollectionState state) {
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }

    @Override
    public void onCollectionComplete(List<BaseSensorModel> collectedValues) {
    }
}
