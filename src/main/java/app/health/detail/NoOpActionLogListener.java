/*
 * Logs a successful DoAction response at verbose level and has no other effect on the screen or
 * model. A failed action is dropped.
 */
package app.health.detail;

import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.managers.utils.print;

public final class NoOpActionLogListener
  implements DoAction.DoActionListener
{
  @Override
  public final void onActionFail(String response) {}
  
  @Override
  public final void onActionSuccess(String response)
  {
    print.v("VALUE", "01092015  responseFromLive VIEWITEM  " + response);
  }
}
