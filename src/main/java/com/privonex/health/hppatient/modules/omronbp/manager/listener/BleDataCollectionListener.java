package com.privonex.health.hppatient.modules.omronbp.manager.listener;

import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;

import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

/**
 * Told how a device's data transfer goes and what it collected.
 */
public interface BleDataCollectionListener {

    void onStateChanged(BleDataCollectionState state);

    void onError(ErrorCode errorCode);

    void onCollectionComplete(List<BaseSensorModel> collectedValues);
}
