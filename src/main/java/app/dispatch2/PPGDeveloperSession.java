/*
 * A session that, before starting, can create a measurement folder named by the current time under
 * the configured session folder. It then leaves the state and duration checks and the state
 * changes to AbstractSession. The remaining overrides only delegate to the superclass.
 */
package app.dispatch2;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.session.SessionState;
import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.ppg_data.PPGDataProducer;
import ai.velteren.sdk.processing.SDKProcessor;
import ai.velteren.sdk.session.PPGDeviceDeveloperSession;
import ai.velteren.sdk.session.VitalSignsPPGDeviceSessionConfiguration;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcher;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisite;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PPGDeveloperSession extends AbstractSession implements PPGDeviceDeveloperSession {

   public PPGDeveloperSession(
      PPGDataProducer ppgDataProducer,
      SDKProcessor sdkProcessor,
      SessionMessageDispatcher messageDispatcher,
      SessionPrerequisite prerequisite,
      VitalSignsPPGDeviceSessionConfiguration configuration
   ) {
      super(ppgDataProducer, sdkProcessor, messageDispatcher, prerequisite, configuration);
   }

   @Override
   public final SessionState getState() {
      return super.getState();
   }

   @Override
   public final void start(long measurementDurationInSec) {
      // The pattern gives year-month-day_hour-minute-second to the second, and Locale.US keeps the
      // digits ASCII whatever the device locale.
      String timeStamp = (new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)).format(new Date());
      // When no folder is required, measurementFolder keeps its previous value, null at first, and
      // StartMeasurementTask passes that value to the processor.
      if(this.configuration.isRequireMeasurementFolder()) {
         this.measurementFolder = new MeasurementFolder(this.configuration.getSessionFolder(), timeStamp);
         boolean result = (new File(this.measurementFolder.getFullPath())).mkdirs();
         // mkdirs also returns false when the directory already exists. For example, two starts
         // within the same second map to the same name, and the second one throws a RECORDER
         // error.
         if(!result) {
            throw new HealthMonitorException("RECORDER", 5001);
         }
      }

      super.start(measurementDurationInSec);
   }

   @Override
   public final void stop() {
      super.stop();
   }

   @Override
   public final void terminate() {
      super.terminate();
   }
}
