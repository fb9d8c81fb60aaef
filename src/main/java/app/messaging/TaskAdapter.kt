/*
 * Adapts one owner object to three callback interfaces, each casting owner to a different type.
 * The continuation takes owner as a string, the dropdown listener takes it as the payment
 * activity, and the visitor takes it as a jsoup Consumer.
 */
package app.messaging

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.privonex.health.hppatient.customview.dropdown.materialdropdown.MaterialDownView
import com.privonex.health.hppatient.models.DropDownModel
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew
import org.jsoup.helper.Consumer
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

class TaskAdapter(
    private val owner: Any,
) : SuccessContinuation<Any?, Void?>,
    MaterialDownView.OnItemSelectedListener,
    NodeVisitor {
    override fun then(response: Any?): Task<Void?> {
        val action = StoreRequest("U", owner as String)
        val chosenStoreResponse = response as ClientStore
        // The request is queued before startProcessing is called, so processing sees it. The task
        // for this request is returned to the continuation chain.
        val updateResult =
            chosenStoreResponse.enqueueRequest(
                action,
            ) as Task<Void?>
        chosenStoreResponse.startProcessing()
        return updateResult
    }

    override fun OnItemSelected(item: DropDownModel) {
        val activity = owner as AppPaymentGatewayActivityNew
        // The pin code is cleared only when it holds text, so changing the country drops any pin
        // entered for the old one.
        if (activity.editTextPinCode.text.toString() != "") activity.editTextPinCode.setText("")
        activity.countryID = item.`object` as String
        activity.dropNewCountry.setText(item.text.toString())
    }

    override fun head(node: Node, depth: Int) {
        // Only head is overridden, so the visit is forwarded when a node is entered.
        Node.a(owner as Consumer, node, depth)
    }
}
