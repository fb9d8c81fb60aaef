/*
 * Runs one of several UI-side callbacks, chosen by opcode, as a Runnable. A frames reset
 * completion goes to every consumer while the producer's c lock is held. Two opcodes call static
 * runPostedTask helpers on specific screens, and the default calls SurfaceTextureHelper.g. The
 * target is untyped and must match the opcode.
 */
package dispatch;

import ai.velteren.sdk.frames.CameraFramesProducer;
import ai.velteren.sdk.frames.FramesConsumer;

import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity;
import com.vonage.webrtc.SurfaceTextureHelper;

import java.util.ArrayList;

public final class UiDispatchRunnable implements Runnable {

    // Selects which callback run() performs on the target.
    public final int opcode;
    public final Object target;

    public UiDispatchRunnable(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0: {
                CameraFramesProducer cameraFramesProducer = (CameraFramesProducer) target;

                // The consumer list d is walked under c, so every consumer's reset callback runs
                // with that lock held.
                synchronized (cameraFramesProducer.c) {
                    for (FramesConsumer framesConsumer : (ArrayList<FramesConsumer>) cameraFramesProducer.d) {
                        framesConsumer.onFramesProducerResetCompleted();
                    }
                }

                return;
            }
            case 1: {
                MyHealthProfileDetailPage.runPostedTask((MyHealthProfileDetailPage) target);
                return;
            }
            case 2: {
                ServiceOnlyAppointmentsActivity.runPostedTask((ServiceOnlyAppointmentsActivity) target);
                return;
            }
        }

        // Every opcode other than 0, 1 or 2 reaches this call, so an unexpected opcode with a
        // non-SurfaceTextureHelper target throws ClassCastException.
        SurfaceTextureHelper.g((SurfaceTextureHelper) target);
    }

}
