/*
 * Receives parsed timeline items for the network tab and appends them to fragment.models. If the
 * list already has a ListAdapter, it refreshes that adapter; otherwise, while the fragment is
 * attached, it creates one over fragment.models. Parse failures are ignored.
 */
package callbacks;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthadapter.ListAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.AlreNoRespParse;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment.TalteViaFragment;

import java.util.ArrayList;

/**
 * Adds the parsed timeline items to the network tab and shows them; the tab's list gets its
 * adapter on the first answer.
 */
public final class FragmentParseCallback implements AlreNoRespParse.ResponseParsingListener {
    public final TalteViaFragment fragment;

    public FragmentParseCallback(TalteViaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void parsingSuccess(ArrayList<AlreNoModel> arrayList) {
        // Items are appended to what models already holds; nothing here clears it, so each answer
        // adds to the list.
        fragment.models.addAll(arrayList);
        if (fragment.listView.getAdapter() instanceof ListAdapter) {
            ((ListAdapter) fragment.listView.getAdapter()).refreshList();
        } else if (fragment.getActivity() != null) {
            // getActivity() is null once the fragment is detached; then no adapter is set, and the
            // items stay only in models.
            fragment.listView.setAdapter(new ListAdapter((BaseActivity) fragment.getActivity(), fragment.models));
        }
    }

    @Override
    public void parsingFail(String s) {
    }
}
