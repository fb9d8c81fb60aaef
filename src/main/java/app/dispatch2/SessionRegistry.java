/*
 * A shared list of sessions guarded by lock. allSessionsTerminated returns true only if every
 * listed session is TERMINATED, so an empty list also gives true.
 */
package app.dispatch2;

import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.SessionState;

import java.util.ArrayList;

public abstract class SessionRegistry {

   public static final Object lock = new Object();

   public static final ArrayList sessions = new ArrayList();

   public static boolean allSessionsTerminated() {
      synchronized(lock) {
         for (Session session : (ArrayList<Session>) sessions) {
            if (session.getState() != SessionState.TERMINATED) {
               return false;
            }
         }
         return true;
      }
   }
}
