/*
 * Binds one ECG log entry to a list row: the constructor looks up every child view once, and
 * bindViewHolder stores the activity and log model, then calls setValue to fill the views.
 * setValue builds a fresh ECGDrawWaveSet with paper speed and gain and attaches it to the wave
 * view. It then parses the comma-separated wave samples on a background thread with LoadGraph and
 * appends them to that set back on the main thread. Each optional measurement row, the symptom
 * chips, the note, the signal quality and the attachment row are then shown, hidden or filled from
 * the ECG model, so most of a reused row is reset on every bind. The activity and log model must
 * be stored before setValue runs, since it reads both for resources, the time line and
 * attachments.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.ecg.ECGDrawWaveSet;
import com.privonex.health.hppatient.customview.ecg.ECGWaveView;
import com.privonex.health.hppatient.customview.ecg.model.ECGModel;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WraperForECGGraph extends BaseTrackerWraper implements View.OnClickListener{

    /**
     * Container rows that setValue shows or hides one by one; layBottom and layBottomValues are
     * instead alternated by bindViewHolder's flag.
     */
    private LinearLayout layBottom,layBottomValues, layMid,layPulseValue, layHrvValue, layPaperSpeed, layRRInterval, laySignalQuality, layGain;
    private LinearLayout laysClassification,laysSymptoms,lytAttachments;
    private BaseActivity activity;
    private TextViewBase heartRateValue,hrvValue, paperSpeedValue, rrIntervalValue, gainValue,classificationValue,symptomsValue;
    /**
     * Labelled copies of gain and paper speed, written as the label, " : " and the value, and
     * cleared to empty when the value is missing, whereas gainValue and paperSpeedValue keep their
     * earlier text then.
     */
    private TextViewBase gain_value,paper_speed_value;
    /**
     * Both are given the same signal quality text when a quality value is present.
     */
    private TextViewBase textSignal,textSignalValue;
    private ECGWaveView waveView;
    private SmallTextView trackerNote;
    private MediumTextViewSecondary textViewTime;
    private SmallTextView textViewBaseText;
    private RelativeLayout commentFromUserBase;
    /**
     * Wave set of the most recent setValue; it is replaced on every bind, and showChart reads it
     * only when its result arrives.
     */
    private ECGDrawWaveSet ecgDrawWave;
    private CentralFileUploadView fileUploadView;
    /**
     * bindViewHolder never sets this; only setTrackerLog does, so it is separate from
     * individualTrackerLogModel, which setValue reads.
     */
    private IndividualTrackerLogModel trackerLog;
    private ChipGroup chip_group;

    /**
     * Holder passed to bindViewHolder; in this class it is only stored and returned by its getter.
     */
    private WraperForECGGraph wraperForECGGraph;
    /**
     * Log entry of the current bind; setValue reads its time, source, posted info and attachments,
     * and the attachment click listener reads it at click time.
     */
    private IndividualTrackerLogModel individualTrackerLogModel;

    /**
     * All views are looked up once here so each bind only sets values. layBottom starts hidden and
     * layBottomValues shown, the same as bindViewHolder with isShowBottomValues true; those two
     * visibility calls must follow setLayBottom and setLayBottomValues, since the getters return
     * null before.
     */
    public WraperForECGGraph(View view) {
        super(view);
        setWaveView((ECGWaveView) view.findViewById(R.id.wave_view));
        setHeartRateValue((TextViewBase) view.findViewById(R.id.pulseValue));
        setRrIntervalValue((TextViewBase) view.findViewById(R.id.rrIntervalValue));
        setHrvValue((TextViewBase) view.findViewById(R.id.hrvValue));
        setPaperSpeedValue((TextViewBase) view.findViewById(R.id.paperSpeedValue));
        setGainValue((TextViewBase) view.findViewById(R.id.gainValue));
        setTextSignal((TextViewBase) view.findViewById(R.id.textSignal));
        setTextSignalValue((TextViewBase) view.findViewById(R.id.textSignalValue));
        setGain_value((TextViewBase) view.findViewById(R.id.gain_value));
        setPaper_speed_value((TextViewBase) view.findViewById(R.id.paper_speed_value));
        setTextViewTime((MediumTextViewSecondary) view.findViewById(R.id.textViewTime));
        setLayBottom((LinearLayout) view.findViewById(R.id.layBottom));
        setLayBottomValues((LinearLayout) view.findViewById(R.id.layBottomValues));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setCentralFileUploadView((CentralFileUploadView) view.findViewById(R.id.fileUploadView));
        getLayBottom().setVisibility(View.GONE);
        getLayBottomValues().setVisibility(View.VISIBLE);
        setLayPulseValue((LinearLayout) view.findViewById(R.id.layPulseValue));
        setLayHrvValue((LinearLayout) view.findViewById(R.id.layHrvValue));
        setLayPaperSpeed((LinearLayout) view.findViewById(R.id.layPaperSpeed));
        setLayRRInterval((LinearLayout) view.findViewById(R.id.layRRInterval));
        setLaySignalQuality((LinearLayout) view.findViewById(R.id.laySignalQuality));
        setLayGain((LinearLayout) view.findViewById(R.id.layGain));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));

        setLytAttachments((LinearLayout) view.findViewById(R.id.lytAttachments));
        setLaysSymptoms((LinearLayout) view.findViewById(R.id.laysSymptoms));
        setSymptomsValue((TextViewBase) view.findViewById(R.id.symptomsValue));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
        setClassificationValue((TextViewBase) view.findViewById(R.id.classificationValue));
        setLaysClassification((LinearLayout) view.findViewById(R.id.laysClassification));
        setLayMid((LinearLayout) view.findViewById(R.id.layMid));
        setChip_group((ChipGroup) view.findViewById(R.id.chip_group_value));
    }



    /**
     * String.split drops trailing empty tokens but keeps inner ones, so "3,,5" gives "3", "" and
     * "5"; a null argument throws.
     */
    private static String[] splitByComma(String symptoms) {
        return symptoms.split(",");
    }


    /**
     * A code of "-1" adds no chip. Otherwise the code becomes the chip's view ID, so it must parse
     * as an integer; a NumberFormatException reaches setValue's catch and the rest of that bind is
     * skipped. Chips are display only, with no icons and no clicks, and adding any chip reveals
     * the middle layout, the symptoms row and the group.
     */
    private void addChipToGroup(String label, String code) {
        if (!code.equals("-1")) {
            Chip chip = new Chip(activity);
            chip.setText(label);
            chip.setId(Integer.valueOf(code));
            chip.setCheckedIconVisible(false);
            chip.setCloseIconVisible(false);
            chip.setClickable(false);
            chip.setCheckable(false);
            getChip_group().addView(chip);
            getLayMid().setVisibility(View.VISIBLE);
            getLaysSymptoms().setVisibility(View.VISIBLE);
            getChip_group().setVisibility(View.VISIBLE);
        }
    }




    /**
     * setActivity and setIndividualTrackerLogModel must run before setValue, which reads both
     * fields; with a null activity setValue throws at its first resource lookup and drops the rest
     * of the bind in its catch. The model's own wave is passed back as filePath, so setWave leaves
     * it unchanged. A null ECG model throws here, outside setValue's catch. The holder argument is
     * only stored; all binding happens on this instance.
     */
    public void bindViewHolder(WraperForECGGraph holder, BaseActivity activity, IndividualTrackerLogModel trackerLog, boolean isShowBottomValues) {

        setActivity(activity);
        setWraperForECGGraph(holder);
        setIndividualTrackerLogModel(trackerLog);
        setValue(trackerLog.getEcgModel(),trackerLog.getEcgModel().getWave());

        LinearLayout laybottom= getLayBottom();
        if(isShowBottomValues){
            laybottom.setVisibility(View.GONE);
            getLayBottomValues().setVisibility(View.VISIBLE);
        }else {
            laybottom.setVisibility(View.VISIBLE);
            getLayBottomValues().setVisibility(View.GONE);
        }

    }



    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Integer.valueOf does not trim, so a token such as " 5" or "" throws NumberFormatException;
     * in showChart that ends the chain in its empty onError.
     */
    private static List<Integer> toIntegerList(String[] stringArray) {
        List<Integer> result = new ArrayList<>();
        for (String string : stringArray) {
            result.add(Integer.valueOf(string));
        }
        return result;
    }




    /**
     * Parses a comma-separated sample string off the main thread, then appends it to the wave in
     * onPostExecute. It keeps the wave set that was current when it was created, so a later
     * setValue on this holder does not redirect the samples to the newer wave set.
     */
    public class LoadGraph extends AsyncTask<Object, Void, String> {

        /**
         * Stays null until doInBackground runs, and is read by onPostExecute on the main thread.
         */
        public List<Integer> list;
        private final ECGDrawWaveSet target = ecgDrawWave;

        @Override
        public String doInBackground(Object... string) {
            // The first argument must be a String. Tokens are trimmed and empty ones skipped; any
            // other token that is not a plain integer throws from doInBackground, where nothing
            // here catches it.
            String data = (String) string[0];
            // For "12, 7,,-3" the tokens are "12", " 7", "" and "-3", which become [12, 7, -3]
            // after trimming and skipping the empty one.
            String[] array = data.split(",");
            list = new ArrayList<Integer>();
            for (String str : array) {
                str.split(",");
                String token = str.trim();
                if (token.isEmpty()) continue;
                list.add(Integer.valueOf(token));
            }
            // The return value is not used; onPostExecute reads list instead.
            return null;
        }

        @Override
        public void onPostExecute(String bitmap) {

            try {
                // Runs on the main thread; any exception from addDataList is dropped, leaving the
                // wave without these samples.
                target.addDataList(list);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Parses on a new thread and appends on the main thread like LoadGraph, but reads ecgDrawWave
     * when onNext runs, so the samples go to whatever set the holder has by then. Tokens are not
     * trimmed: "1, 2" fails on " 2", and since onError is empty nothing from that string is drawn.
     */
    private void showChart(String str){
        try {
            Observable.just(str)
                    .subscribeOn(Schedulers.newThread())
                    .map(WraperForECGGraph::splitByComma)
                    .map(WraperForECGGraph::toIntegerList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Integer>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<Integer> list) {
                            // Observable.just emits the input once, so this receives the whole
                            // parsed list in one call.
                            try {
                                ecgDrawWave.addDataList(list);
                            } catch (Exception e) {
                            }
                        }
                    });
        }catch (Exception e){}

    }


    public void setValue(ECGModel modelData,String filePath)
    {
        // The whole body sits inside one catch that drops any exception, so a failure at any step
        // leaves every later view as the previous bind left it.
        try {
            modelData.setWave(filePath);
            // A new set per bind keeps the previous entry's samples off this wave, since the old
            // set is no longer attached.
            ecgDrawWave = new ECGDrawWaveSet();
            ecgDrawWave.setPaperSpeed(Utils.getPaperSpeed(modelData.getPaper_speed()));
            ecgDrawWave.setGain(Utils.getGain(modelData.getGain()));
            // LoadGraph must be created after the assignment above, because it captures
            // ecgDrawWave when constructed. Its samples arrive later on the main thread, after
            // setDrawWave below has attached the set. AsyncTask.execute must be called on the main
            // thread.
            if (Utils.checkEmptyOrNull(modelData.getWave())) new LoadGraph().execute(modelData.getWave());
            waveView.setDrawWave(ecgDrawWave);

            // Appending "" turns a null value into the text "null" before the check, so the check
            // never receives null itself. Each optional row below is shown when it has a value and
            // hidden when it has none.
            if (Utils.checkHasOrStringInt(modelData.getHr() + "")) {
                // For an hr of 72 the row reads "72", a space, then the bpm string.
                getHeartRateValue().setText(modelData.getHr() + " " + activity.getResources().getString(R.string.bpm ));
                getLayPulseValue().setVisibility(View.VISIBLE);
            } else {
                getLayPulseValue().setVisibility(View.GONE);
            }
            if (Utils.checkHasOrStringInt(modelData.getRr() + "")) {
                getRrIntervalValue().setText(modelData.getRr() + " " + activity.getResources().getString(R.string.ms));
                getLayRRInterval().setVisibility(View.VISIBLE);
            } else {
                getLayRRInterval().setVisibility(View.GONE);
            }

            if (Utils.checkHasOrStringInt(modelData.getHrv() + "")) {
                getHrvValue().setText(modelData.getHrv() + " " + activity.getResources().getString(R.string.ms));
                getLayHrvValue().setVisibility(View.VISIBLE);
                // A valid HRV also shows the middle layout; nothing in this class hides layMid
                // again, so it stays visible on later binds.
                getLayMid().setVisibility(View.VISIBLE);
            } else {
                getLayHrvValue().setVisibility(View.GONE);
            }


            // With a valid value, paperSpeedValue shows the raw value and paper_speed_value shows
            // the paper speed label, " : " and the value. When it is missing, only
            // paper_speed_value is cleared, and paperSpeedValue keeps its earlier text while its
            // row is hidden.
            if (Utils.checkHasOrStringInt(modelData.getPaper_speed() + "")) {
                getPaperSpeedValue().setText(modelData.getPaper_speed());
                getPaper_speed_value().setText(activity.getResources().getString(R.string.paper_speed) + " : " + modelData.getPaper_speed());
                getLayPaperSpeed().setVisibility(View.VISIBLE);
            } else {
                getPaper_speed_value().setText("");
                getLayPaperSpeed().setVisibility(View.GONE);
            }


            // Same pattern as paper speed, using the gain label.
            if (Utils.checkHasOrStringInt(modelData.getGain() + "")) {
                getGainValue().setText(modelData.getGain());
                getGain_value().setText(activity.getResources().getString(R.string.gain) + " : " + modelData.getGain());
                getLayGain().setVisibility(View.VISIBLE);
            } else {
                getGain_value().setText("");
                getLayGain().setVisibility(View.GONE);
            }


            // Chips from an earlier bind are removed and the symptoms row hidden first, so a
            // reused row without symptoms shows none; the row returns only when addChipToGroup
            // adds a chip.
            getChip_group().removeAllViews();
            getLaysSymptoms().setVisibility(View.GONE);
            // Besides Utils.checkEmptyOrNull, both the empty string and the text "null" are
            // rejected.
            if (Utils.checkEmptyOrNull(modelData.getSymptoms()) && !modelData.getSymptoms().equals("") && !modelData.getSymptoms().equals("null")) {
                String symptoms = modelData.getSymptoms();
                String[] symList = splitByComma(symptoms);
                for (int i = 0; i < symList.length; i++) {
                    String itemSymptoms = symList[i];
                    // Each entry of ECG_Symptoms is split as "label,code". A token matches when it
                    // equals the code, ignoring case after trimming, so symptoms "4, 9" checks "4"
                    // and "9" against every entry's code. An entry with no comma makes arrayVal[1]
                    // throw, ending the bind in setValue's catch, and a token listed twice adds
                    // two chips.
                    String[] array = activity.getResources().getStringArray(R.array.ECG_Symptoms);

                    for (int j = 0; j < array.length; j++) {

                        String arrayVal[] = array[j].split(",");

                        if (arrayVal[1].equalsIgnoreCase(itemSymptoms.trim())) {
                            addChipToGroup(arrayVal[0], arrayVal[1]);
                            print.v(arrayVal[1], "0p0p0pp33  " + itemSymptoms);
                        }
                    }
                }

            }
            if (Utils.checkHasOrStringInt(modelData.getClassification() + "")){
                // The classification is shown as given, with no unit or label added.
                getClassificationValue().setText(modelData.getClassification());
                getLaysClassification().setVisibility(View.VISIBLE);
            } else {
                getLaysClassification().setVisibility(View.GONE);
            }


            // A null note is skipped, and the time line, the source indicator and the attachment
            // row are still set.
            print.v(Utils.checkHasOrStringInt(modelData.getDataNoteCommentFromDr() + "")+modelData.getDataNoteCommentFromDr(),"090909");
            if (modelData.getDataNoteCommentFromDr() != null && Utils.checkEmptyOrNull(modelData.getDataNoteCommentFromDr().trim())){
                getTrackerNote().setText(modelData.getDataNoteCommentFromDr());
                getCommentFromUserBase().setVisibility(View.VISIBLE);
            } else {
                getCommentFromUserBase().setVisibility(View.GONE);
            }


            // The time line reads individualTrackerLogModel rather than modelData;
            // Utils.colorSpanForText gets an empty first part and the text " @ time zone, date" in
            // the app label colour.
            getTextViewTime().setText(Utils.colorSpanForText(activity, "", " @ " + individualTrackerLogModel.getRecordedTimeTimezone() + " " + individualTrackerLogModel.getTimezone() + ", " + Utils.dateToLocaleDate(individualTrackerLogModel.getRecordedDateTimezone()), R.color.app_label_color));
            setIndicatorStatus(true);
            setIndicator(individualTrackerLogModel.getTakenFrom());
            getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));


            //fill signal
            if (modelData.getSignal_quality() != null && (Utils.checkHasOrStringInt(modelData.getSignal_quality() + "") || modelData.getSignal_quality().equals("0"))) {

                // Zero is accepted explicitly beside checkHasOrStringInt, and the value goes
                // through Integer.valueOf, so text that is not a plain integer throws here and the
                // attachment row below is not updated. Both signal views get the same text and
                // laySignalQuality is hidden; the else branch clears only textSignal.
                getTextSignal().setText(activity.getString(R.string.signal_quality) + " :  " + getSignal( Integer.valueOf(modelData.getSignal_quality())));
                getTextSignalValue().setText(activity.getString(R.string.signal_quality) + " :  " + getSignal( Integer.valueOf(modelData.getSignal_quality())));
                getLaySignalQuality().setVisibility(View.GONE);
            } else {
                getTextSignal().setText("");
            }



            //set attachment view
            if(individualTrackerLogModel.getAttachments() != null && individualTrackerLogModel.getAttachments().size() > 0) {
                getLytAttachments().setVisibility(View.VISIBLE);
                // The listener reads individualTrackerLogModel when clicked, so after a rebind it
                // opens the newer entry's attachments. When there are none the row is hidden and
                // its earlier listener is left in place.
                getLytAttachments().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.viewAttachmentList(individualTrackerLogModel.getAttachments(), activity, Utils.getTracker(activity, "ECG"), individualTrackerLogModel.getId());
                    }
                });
            }else{
                getLytAttachments().setVisibility(View.GONE);
            }



        }
        catch (Exception e){}
    }



    public TextViewBase getGain_value() {
        return gain_value;
    }

    public void setGain_value(TextViewBase gain_value) {
        this.gain_value = gain_value;
    }

    public TextViewBase getPaper_speed_value() {
        return paper_speed_value;
    }

    public void setPaper_speed_value(TextViewBase paper_speed_value) {
        this.paper_speed_value = paper_speed_value;
    }

    public LinearLayout getLayMid() {
        return layMid;
    }

    public void setLayMid(LinearLayout layMid) {
        this.layMid = layMid;
    }

    public TextViewBase getTextSignal() {
        return textSignal;
    }

    public void setTextSignal(TextViewBase textSignal) {
        this.textSignal = textSignal;
    }

    public TextViewBase getTextSignalValue() {
        return textSignalValue;
    }

    public void setTextSignalValue(TextViewBase textSignalValue) {
        this.textSignalValue = textSignalValue;
    }

    public CentralFileUploadView getCentralFileUploadView() {
        return fileUploadView;
    }

    public void setCentralFileUploadView(CentralFileUploadView fileUploadView) {
        this.fileUploadView = fileUploadView;
    }

    public LinearLayout getLayBottom() {
        return layBottom;
    }

    public void setLayBottom(LinearLayout layBottom) {
        this.layBottom = layBottom;
    }

    public LinearLayout getLayBottomValues() {
        return layBottomValues;
    }

    public void setLayBottomValues(LinearLayout layBottomValues) {
        this.layBottomValues = layBottomValues;
    }

    public TextViewBase getHeartRateValue() {
        return heartRateValue;
    }

    public void setHeartRateValue(TextViewBase heartRateValue) {
        this.heartRateValue = heartRateValue;
    }

    public TextViewBase getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(TextViewBase hrvValue) {
        this.hrvValue = hrvValue;
    }

    public TextViewBase getPaperSpeedValue() {
        return paperSpeedValue;
    }

    public void setPaperSpeedValue(TextViewBase paperSpeedValue) {
        this.paperSpeedValue = paperSpeedValue;
    }

    public TextViewBase getRrIntervalValue() {
        return rrIntervalValue;
    }

    public void setRrIntervalValue(TextViewBase rrIntervalValue) {
        this.rrIntervalValue = rrIntervalValue;
    }

    public TextViewBase getGainValue() {
        return gainValue;
    }

    public void setGainValue(TextViewBase gainValue) {
        this.gainValue = gainValue;
    }

    public ECGWaveView getWaveView() {
        return waveView;
    }

    public void setWaveView(ECGWaveView waveView) {
        this.waveView = waveView;
    }


    /**
     * Second accessor pair for textViewTime; both pairs read and write the same field.
     */
    public MediumTextViewSecondary getDateTextView() {
        return textViewTime;
    }

    public void setDateTextView(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }


    public MediumTextViewSecondary getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }


    public LinearLayout getLayPulseValue() {
        return layPulseValue;
    }

    public void setLayPulseValue(LinearLayout layPulseValue) {
        this.layPulseValue = layPulseValue;
    }

    public LinearLayout getLayHrvValue() {
        return layHrvValue;
    }

    public void setLayHrvValue(LinearLayout layHrvValue) {
        this.layHrvValue = layHrvValue;
    }

    public LinearLayout getLayPaperSpeed() {
        return layPaperSpeed;
    }

    public void setLayPaperSpeed(LinearLayout layPaperSpeed) {
        this.layPaperSpeed = layPaperSpeed;
    }

    public LinearLayout getLayRRInterval() {
        return layRRInterval;
    }

    public void setLayRRInterval(LinearLayout layRRInterval) {
        this.layRRInterval = layRRInterval;
    }

    public LinearLayout getLaySignalQuality() {
        return laySignalQuality;
    }

    public void setLaySignalQuality(LinearLayout laySignalQuality) {
        this.laySignalQuality = laySignalQuality;
    }

    public LinearLayout getLayGain() {
        return layGain;
    }

    public void setLayGain(LinearLayout layGain) {
        this.layGain = layGain;
    }



    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    public IndividualTrackerLogModel getTrackerLog() {
        return trackerLog;
    }

    public void setTrackerLog(IndividualTrackerLogModel trackerLog) {
        this.trackerLog = trackerLog;
    }


    public TextViewBase getSymptomsValue() {
        return symptomsValue;
    }

    public void setSymptomsValue(TextViewBase symptomsValue) {
        this.symptomsValue = symptomsValue;
    }

    public TextViewBase getClassificationValue() {
        return classificationValue;
    }

    public void setClassificationValue(TextViewBase classificationValue) {
        this.classificationValue = classificationValue;
    }

    public SmallTextView getTrackerNote() {
        return trackerNote;
    }

    public void setTrackerNote(SmallTextView trackerNote) {
        this.trackerNote = trackerNote;
    }

    public LinearLayout getLaysClassification() {
        return laysClassification;
    }

    public void setLaysClassification(LinearLayout laysClassification) {
        this.laysClassification = laysClassification;
    }

    public LinearLayout getLaysSymptoms() {
        return laysSymptoms;
    }

    public void setLaysSymptoms(LinearLayout laysSymptoms) {
        this.laysSymptoms = laysSymptoms;
    }

    public LinearLayout getLytAttachments() {
        return lytAttachments;
    }

    public void setLytAttachments(LinearLayout lytAttachments) {
        this.lytAttachments = lytAttachments;
    }

    public ChipGroup getChip_group() {
        return chip_group;
    }

    public void setChip_group(ChipGroup chip_group) {
        this.chip_group = chip_group;
    }

    public ECGDrawWaveSet getEcgDrawWave() {
        return ecgDrawWave;
    }

    public void setEcgDrawWave(ECGDrawWaveSet ecgDrawWave) {
        this.ecgDrawWave = ecgDrawWave;
    }

    public WraperForECGGraph getWraperForECGGraph() {
        return wraperForECGGraph;
    }

    public void setWraperForECGGraph(WraperForECGGraph wraperForECGGraph) {
        this.wraperForECGGraph = wraperForECGGraph;
    }

    public IndividualTrackerLogModel getIndividualTrackerLogModel() {
        return individualTrackerLogModel;
    }

    public void setIndividualTrackerLogModel(IndividualTrackerLogModel individualTrackerLogModel) {
        this.individualTrackerLogModel = individualTrackerLogModel;
    }



    /**
     * For 0 to 3 returns the text before the first comma of the matching R.array.signal_code
     * entry, and "" for any other value; for 2 that is the first field of the third entry. The
     * array needs at least val + 1 entries, or the lookup throws.
     */
    public String getSignal(int val){
        String signalArray[]= activity.getResources().getStringArray(R.array.signal_code);
        String text="";
        switch(val){
            case 0:
                text=signalArray[0].split(",")[0];
                break;
            case 1:
                text=signalArray[1].split(",")[0];
                break;
            case 2:
                text=signalArray[2].split(",")[0];
                break;
            case 3:
                text=signalArray[3].split(",")[0];
                break;

        }
        return text;
    }

    /**
     * Required by View.OnClickListener; the body is empty, and the attachment row sets its own
     * listener in setValue.
     */
    @Override
    public void onClick(View v) {

    }
}
