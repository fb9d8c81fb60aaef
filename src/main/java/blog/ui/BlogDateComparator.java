/*
 * Orders Blogs objects by the natural order of their getCreatedDate values, casting both arguments
 * to Blogs before comparing.
 */
package blog.ui;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.Blogs;

import java.util.Comparator;

public final class BlogDateComparator  implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Blogs blog1 = (Blogs) o1;
        Blogs blog2 = (Blogs) o2;

        return blog1.getCreatedDate().compareTo(blog2.getCreatedDate());
    }

}
