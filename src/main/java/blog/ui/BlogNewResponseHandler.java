/*
 * Turns the live JSON reply for a BlogFragmentNew into Blogs objects, appends them to the
 * fragment's shared blogs list and redraws that list. Each entry under "blogs" is copied field by
 * field. Attachments come from "blogResources" when that check passes, or else from a plain
 * "resources" URL array. The list is then sorted with BlogDateComparator and reversed, so it ends
 * in the opposite of that comparator's order, before the adapter and list view are refreshed.
 * Cached responses and live errors are ignored.
 */
package blog.ui;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.BlogResources;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.Blogs;
import com.privonex.health.hppatient.fragments.TalteVia.ui.fragment.BlogFragmentNew;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlogNewResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final BlogFragmentNew fragment;

    public BlogNewResponseHandler(BlogFragmentNew fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void responseFromCache(String responseString) {

    }

    @Override
    public final void responseFromLive(String responseString) {
        try {
            // A pull-to-refresh reloads from scratch, so old entries are dropped once and the flag
            // is reset; otherwise the new entries are appended to those already shown.
            if (fragment.pullToRefresh) {
                fragment.blogs.clear();
                fragment.pullToRefresh = false;
            }
            fragment.refreshLayout.setRefreshing(false);
            JSONObject response = new JSONObject(responseString);
            JSONArray blogsJSONArray = response.getJSONArray("blogs");
            Blogs blogs;
            // A missing required field throws out to the outer catch, which ends the loop; blogs
            // added before that point stay in the list.
            for (int i = 0; i < blogsJSONArray.length(); i++) {
                JSONObject jsonObject = blogsJSONArray.getJSONObject(i);
                blogs = new Blogs();
                blogs.setUuid(jsonObject.getString("uuid"));
                blogs.setTitle(jsonObject.getString("title"));
                blogs.setAuthor(jsonObject.getString("author"));
                blogs.setDateCreated(jsonObject.getString("created"));
                // The raw created text is kept, and it is also parsed with the pattern dd-MMM-yyyy
                // HH:mm into the value BlogDateComparator sorts on.
                blogs.setCreatedDate(Utils.setStringtoDateFormat(jsonObject.getString("created"), "dd-MMM-yyyy HH:mm"));
                blogs.setPost(jsonObject.getString("post"));
                // Profile URLs are optional and are read only when Utils.checkHasOrNull accepts
                // the key.
                if (Utils.checkHasOrNull(jsonObject, "profileUrl")) {
                    blogs.setProfileUrl(jsonObject.getString("profileUrl"));
                }
                if (Utils.checkHasOrNull(jsonObject, "profileFullUrl")) {
                    blogs.setProfileFullUrl(jsonObject.getString("profileFullUrl"));
                }
                blogs.setType(jsonObject.getString("type"));


                // A failure while reading the attachments leaves the blog without its resource list
                try {

                    ArrayList<BlogResources> blogResourcesArrayList;
                    BlogResources blogResources;
                    blogResourcesArrayList = new ArrayList<>();
                    // Structured blogResources entries carry their own attachmentType; the plain
                    // resources array is consulted only when this check fails.
                    if (Utils.checkHasOrNull(jsonObject, "blogResources")) {
                        JSONArray resourcesArray = jsonObject.getJSONArray("blogResources");
                        for (int j = 0; j < resourcesArray.length(); j++) {
                            JSONObject resourcesJsonObject = resourcesArray.getJSONObject(j);
                            blogResources = new BlogResources();
                            blogResources.setAttachmentType(resourcesJsonObject.getInt("attachmentType"));
                            blogResources.setSourceUrl(resourcesJsonObject.getString("sourceUrl"));

                            blogResourcesArrayList.add(blogResources);
                        }

                    } else {

                        if (Utils.checkHasOrNull(jsonObject, "resources")) {

                            JSONArray resourcesArray = jsonObject.getJSONArray("resources");
                            for (int j = 0; j < resourcesArray.length(); j++) {
                                blogResources = new BlogResources();
                                String videoUrl = resourcesArray.getString(j);

                                if (videoUrl.contains(".youtube.com")) {

                                    blogResources.setAttachmentType(3);

                                } else {
                                    blogResources.setAttachmentType(1);
                                }
                                blogResources.setSourceUrl(resourcesArray.getString(j));
                                blogResourcesArrayList.add(blogResources);
                            }

                        }

                    }
                    blogs.setBlogResourcesArrayList(blogResourcesArrayList);

                } catch (Exception e) {

                }
                fragment.blogs.add(blogs);

            }
            // Paging values are read only when count passes the check; optInt yields 0 for a
            // missing or non-numeric max.
            if (Utils.checkHasOrNull(response, "count")) {
                fragment.totalCount = response.optInt("count");
                fragment.lastIndex = response.optInt("max");
            }

        } catch (Exception e) {

        }
        // Sorting runs even after a parsing failure, so earlier and partially parsed entries are
        // still ordered; if the comparator throws, the list is left unsorted but is still reversed
        // and shown.
        try {
            Collections.sort(fragment.blogs, new BlogDateComparator());
        } catch (Exception e) {

        }
        Collections.reverse(fragment.blogs);
        fragment.blogAdapter.refreshList();
        fragment.listView.notifyDataSetChanged();
        fragment.listView.refresh(false);

    }

    @Override
    public final void responseFromLiveError(String errorMsg) {

    }

}
