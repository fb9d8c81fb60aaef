/*
 * Turns a live blog response into a Blogs model on BlogDetailView and then redraws the view
 * through BlogDetailView.bindView, while cached and live-error responses are ignored. Parsing runs
 * in two stages: header fields first, then the resource list inside its own try. A failure in the
 * first stage stops everything. A failure in the second only leaves the resource list unset, and
 * bindView still runs.
 */
package app.health.detail;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.BlogResources;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.Blogs;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlogDetailLoadCallback implements FetchCachedResponse.FindCachedResponse {
    public final BlogDetailView detailView;

    public void responseFromCache(String str) {
    }

    public void responseFromLiveError(String str) {
    }

    public BlogDetailLoadCallback(BlogDetailView blogdetailview) {
        detailView = blogdetailview;
    }

    public void responseFromLive(String str) {
        try {
            // Any missing required key (uuid, title, author, created, post or type) throws and
            // skips bindView. The new Blogs is set on detailView only once every required key
            // has been read.
            JSONObject jsonobject = new JSONObject(str);
            Blogs blog = new Blogs();
            blog.setUuid(jsonobject.getString("uuid"));
            blog.setTitle(jsonobject.getString("title"));
            blog.setAuthor(jsonobject.getString("author"));
            blog.setDateCreated(jsonobject.getString("created"));
            blog.setPost(jsonobject.getString("post"));
            // Optional key, read only when Utils.checkHasOrNull passes, so its absence does not
            // abort the parse.
            if (Utils.checkHasOrNull(jsonobject, "profileUrl"))
                blog.setProfileUrl(jsonobject.getString("profileUrl"));
            if (Utils.checkHasOrNull(jsonobject, "profileFullUrl"))
                blog.setProfileFullUrl(jsonobject.getString("profileFullUrl"));
            blog.setType(jsonobject.getString("type"));
            detailView.blog = blog;
            // Kept in its own try so that a malformed resource entry abandons only the list, and
            // the blog already stored on the view is still bound below.
            try{
                ArrayList<BlogResources> arraylist = new ArrayList<>();
                // blogResources wins when present, and resources is consulted only when
                // blogResources fails the check. Each blogResources entry is an object whose
                // attachmentType and sourceUrl are both required.
                if (Utils.checkHasOrNull(jsonobject, "blogResources")) {
                    JSONArray jsonarray1 = jsonobject.getJSONArray("blogResources");
                    for (int i = 0; i < jsonarray1.length(); i++) {
                        JSONObject jsonobject2 = jsonarray1.getJSONObject(i);
                        BlogResources blogresources1 = new BlogResources();
                        blogresources1.setAttachmentType(jsonobject2.getInt("attachmentType"));
                        blogresources1.setSourceUrl(jsonobject2.getString("sourceUrl"));
                        arraylist.add(blogresources1);
                    }
                } else if (Utils.checkHasOrNull(jsonobject, "resources")){
                    // Unlike blogResources, each item here is a bare address string rather than an
                    // object.
                    JSONArray jsonarray = jsonobject.getJSONArray("resources");
                    for (int j = 0; j < jsonarray.length(); j++) {
                        BlogResources blogresources = new BlogResources();
                        // YouTube links are type 3, everything else type 1
                        if (jsonarray.getString(j).contains(".youtube.com"))
                            blogresources.setAttachmentType(3);
                        else
                            blogresources.setAttachmentType(1);
                        blogresources.setSourceUrl(jsonarray.getString(j));
                        arraylist.add(blogresources);
                    }

                }
                // Runs even when neither key passes, giving the blog an empty list instead of
                // none.
                detailView.blog.setBlogResourcesArrayList(arraylist);
            }catch (Exception e){
            }
            // Called after the resource step whether that step succeeded or not.
            BlogDetailView.bindView(detailView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
