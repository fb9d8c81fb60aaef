/*
 * An RxJava subscriber that appends each emitted list of ECG data to the ECG screen's chart.
 * Completion and errors are ignored.
 */
package ecg;

import com.privonex.health.hppatient.customview.ecg.ECGActivityView;

import java.util.List;

import rx.Subscriber;

public class EcgDataSubscriber extends Subscriber <List> {

    public final ECGActivityView ecgView;

    public EcgDataSubscriber(ECGActivityView ecgView) {
        super();
        this.ecgView = ecgView;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(List data) {
        // Each emission is handed whole to addDataList; because List is raw, only the chart sees
        // the element types.
        ecgView.ecgChart.addDataList(data);
    }

}
