/*
 * Sends stream and network actions (share, like or unlike, follow or unfollow, view, recommend).
 * Each builds an ApiConstant URL with the user's node id and a target id, passes it to
 * FetchCachedResponse, and reports the live response or error to the single DoActionListener if
 * one is set. Share, like, follow and recommend each have a static busy flag, set when the request
 * starts and flipped back in its live callbacks. A second call of that kind, from any DoAction
 * instance, is ignored until the first answers. viewItem has no flag, and goToDrProfile only opens
 * the doctor profile screen.
 */
package com.privonex.health.hppatient.fragments.TalteVia.action;

import android.content.Intent;
import android.net.Uri;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

import java.util.ArrayList;

public class DoAction implements AppConstant {
    /**
     * The one listener for every action of this instance, set through setOnActionListener. The
     * callbacks read this field when they fire, so replacing it while a request is pending sends
     * that result to the new listener.
     */
    public DoActionListener listener;
    public BaseActivity activity;
    /**
     * Static, so each guard spans every DoAction instance: while one share is pending, a doShare
     * call from another screen does nothing. The other three flags work the same way.
     */
    public static boolean shareActionRunning = false;
    public static boolean likeActionRunning = false;
    public static boolean commentActionRunning = false;
    public static boolean followActionRunning = false;
    public static boolean recommendActionRunning = false;

    /**
     * Instantiates a new Do action.
     *
     * @param context the context
     */
    public DoAction(BaseActivity context) {
        activity = context;
    }


    /**
     * Share item.
     *
     * @param listItemId the list item id
     * @param data       the data
     */
    public void doShare(final String listItemId, final AlreNoModel data, String fqdn) {
        if (!shareActionRunning) {
            // The flag was false, so flipping it sets it to true. The callbacks flip it again,
            // which returns it to false only if nothing else changed it in between.
            shareActionRunning = !shareActionRunning;
            // The analytics event is recorded first, with the blog type from Utils and fqdn as the
            // source.
            activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_SHARED)
                    .put(AnalyticsProperties.PROPERTY_ID, listItemId)
                    .put(AnalyticsProperties.PROPERTY_TYPE, Utils.getBlogTypeForAnalytics(data))
                    .put(AnalyticsProperties.PROPERTY_FROM, fqdn)
                    .track();
            String lRBI = activity.getPackageName();

            String blogtitle = data.getTitle();
            String blogbody = data.getPostSnippet();
            String lBlogLink = activity.getString(R.string.app_download_link);

            ArrayList<Uri> lFiles = new ArrayList<>();
            if (data.getPostSnippet() != null && data.getPostSnippet().length() != 0) {
                lFiles.add(Uri.parse(data.getPostSnippet()));
            }
            if (data.getImageDet() != null && data.getImageDet().length() != 0) {
                lFiles.add(Uri.parse(data.getImageDet()));
            }
            if (data.getContentImage() != null && data.getContentImage().length() != 0) {
                lFiles.add(Uri.parse(data.getContentImage()));
            }
            String lBody;
            // The body always ends with the sharing line and the download link from resources. The
            // item URL sits between them only when it is non-empty, e.g. snippet S and url U give
            // "S\n\nU\n\nShared via the ContinuousCare app\n" plus the link.
            if (data.getUrl() != null && data.getUrl().length() != 0) {
                lBody = blogbody + "\n\n" + data.getUrl() + "\n\nShared via the ContinuousCare app\n" + lBlogLink;
            } else {
                lBody = blogbody + "\n\nShared via the ContinuousCare app\n" + lBlogLink;
            }

            // Utils.shareData gets the title and body, and the server request below starts right
            // after it in the same call.
            Utils.shareData(activity, blogtitle, lBody, "", null, "");

            String URL = ApiConstant.SHARE_ITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + listItemId;

            FetchCachedResponse getData = new FetchCachedResponse(activity, URL, false, activity.getProgressViewLayout());
            // Cached responses never reach the listener, and none of the empty cache callbacks in
            // this class clears a flag. Only a live response or a live error releases the guard.
            getData.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                }

                @Override
                public void responseFromLive(String response) {
                    shareActionRunning = !shareActionRunning;
                    if (listener != null) {
                        listener.onActionSuccess(response);
                    }
                }

                @Override
                public void responseFromLiveError(String error) {
                    shareActionRunning = !shareActionRunning;
                    if (listener != null) {
                        listener.onActionFail(error);
                    }
                }
            });
        }
    }


    /**
     * Like remove items.
     *
     * @param unlike     the unlike
     * @param listItemId the list item id
     */
    public void doLike(boolean unlike, String listItemId, String position, String type, String fqdn) {
        if (!likeActionRunning) {
            likeActionRunning = !likeActionRunning;

            // An unlike records only the local entry; a like also records the LIKED analytics
            // event with the caller's type and fqdn.
            if (unlike) {

                String[][] items = new String[][]{
                        {"type", activity.getResources().getString(R.string.Unlike_on_a_stream_item)},
                        {"Screen from where it is done", "Home Dashboard"},
                        {"Item Id", listItemId}};
                activity.setMixPanelEntry(items);

            } else {
                String[][] items = new String[][]{
                        {"type", activity.getResources().getString(R.string.Liked_a_stream_item)},
                        {"Screen from where it is done", "Home Dashboard"},
                        {"Item Id", listItemId}};
                activity.setMixPanelEntry(items);


                activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_LIKED)
                        .put(AnalyticsProperties.PROPERTY_ID, listItemId)
                        .put(AnalyticsProperties.PROPERTY_TYPE, type)
                        .put(AnalyticsProperties.PROPERTY_FROM, fqdn)
                        .track();

            }
            String URL = "";
            // unlike picks UNLIKEITEM and a like picks LIKEITEM; both take the same nodeId and
            // itemId parameters.
            if (unlike) {
                URL = ApiConstant.UNLIKEITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + listItemId;
            } else {
                URL = ApiConstant.LIKEITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + listItemId;
            }
            FetchCachedResponse getData = new FetchCachedResponse(activity, URL, false, activity.getProgressViewLayout());
            getData.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                }

                @Override
                public void responseFromLive(String response) {
                    likeActionRunning = !likeActionRunning;
                    if (listener != null) {
                        listener.onActionSuccess(response);
                    }
                }

                @Override
                public void responseFromLiveError(String error) {
                    likeActionRunning = !likeActionRunning;
                    if (listener != null) {
                        listener.onActionFail(error);
                    }
                }
            });
        }
    }

    /**
     * Follow remove node.
     *
     * @param followNodeId the follow node id
     * @param followOption the follow option
     */
    public void doFollowNode(String followNodeId, String followOption) {
        if (!followActionRunning) {
            followActionRunning = !followActionRunning;
            String URL = "";
            // Any option other than "FOLLOW" (case ignored) unfollows. For example, "follow"
            // follows, while "STOP" or an empty string unfollows. A null option throws
            // NullPointerException here.
            if (followOption.equalsIgnoreCase("FOLLOW")) {
                URL = ApiConstant.FOLLOW_NODE;
            } else {
                URL = ApiConstant.UN_FOLLOW_NODE;
            }
            // The follower is always the current user's node id; the followed node is the
            // argument.
            URL = URL + "followedByNodeId=" + AppPreference.getUserNodeId(activity) + "&followedNodeId=" + followNodeId;
            FetchCachedResponse getData = new FetchCachedResponse(activity, URL, false, activity.getProgressViewLayout());
            getData.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    followActionRunning = !followActionRunning;
                    if (listener != null) {
                        listener.onActionSuccess(response);
                    }
                }

                @Override
                public void responseFromLiveError(String error) {
                    followActionRunning = !followActionRunning;
                    if (listener != null) {
                        listener.onActionFail(error);
                    }
                }
            });
        }
    }

    /**
     * View item.
     *
     * @param listItemId the list item id
     */
    public void viewItem(String listItemId, final int position) {

        // No busy flag here, so each call sends its own request even while an earlier one is
        // pending.
        String URL = ApiConstant.VIEWITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + listItemId;
        print.v("VALUE", "01092015  URL VIEWITEM " + " "+URL);
        FetchCachedResponse getData = new FetchCachedResponse(activity, URL, false, activity.getProgressViewLayout());
        getData.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("01092015  responseFromLive VIEWITEM  ", response, "VALUE");
                if (listener!=null)
                    listener.onActionSuccess(response);


            }

            @Override
            public void responseFromLiveError(String error) {
                if (listener!=null) {
                    listener.onActionFail(error);
                }
            }
        });
    }

    /**
     * Recommend node.
     *
     * @param toNodeId the to node id
     * @param message  the message
     */
    public void doRecommendNode(String toNodeId, String message) {
        if (!recommendActionRunning) {
            recommendActionRunning = !recommendActionRunning;
            // Only the message is encoded with Uri.encode, so "hi there" becomes "hi%20there"; the
            // node ids are appended as they are.
            String URL = ApiConstant.RECOMMEND_NODE + "recommendationMadeByNodeId=" + AppPreference.getUserNodeId(activity) + "&recommendationReceivedByNodeId=" + toNodeId + "&recommendComment=" + Uri.encode(message);
            FetchCachedResponse getData = new FetchCachedResponse(activity, URL, false, activity.getProgressViewLayout());
            getData.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    recommendActionRunning = !recommendActionRunning;
                    if (listener != null) {
                        listener.onActionSuccess(response);
                    }
                }

                @Override
                public void responseFromLiveError(String error) {
                    recommendActionRunning = !recommendActionRunning;
                    if (listener != null) {
                        listener.onActionFail(error);
                    }
                }
            });
        }
    }

    /**
     * Go to doctor profile.
     *
     * @param data model which contains all the details of node
     */
    public void goToDrProfile(AlreNoModel data) {
        // Opens DoctorsProfile with the node id and an organization type of "1" when the name
        // equals "HP" ignoring case. For example, "hp" gives "1" and any other name gives "0"; a
        // null name throws NullPointerException.
        Intent activityPage = new Intent(activity, DoctorsProfile.class);
        activityPage.putExtra("NODEID", data.getNodeId());
        String organisationType = "1";
        if (data.getName().equalsIgnoreCase("HP")) {
            organisationType = "1";
        } else {
            organisationType = "0";
        }
        activityPage.putExtra("ORGANIZATIONTYPE", organisationType);
        activity.startActivity(activityPage);
    }

    /**
     * Sets on action listener.
     *
     * @param listener the listener
     */
    public void setOnActionListener(DoActionListener listener) {
        this.listener = listener;
    }


    /**
     * Listener class for doing the action
     */
    public interface DoActionListener {
        /**
         * Call back method for when action done successfully
         * <p>
         * Called by Http interface through FetchCache Response class
         *
         * @param response live response string
         */
        void onActionSuccess(String response);

        /**
         * Call back method for when action fails
         * <p>
         * Called by Http interface through FetchCache Response class
         *
         * @param error returned error object for unsuccessful http calls
         */
        void onActionFail(String error);
    }
}
