/*
 * Creates a DefaultUserAgentPublisher from the set of LibraryVersionBase components in the
 * container together with the global version registrar. One shared, stateless instance is kept in
 * a static field.
 */
package platform.info;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;

public final class UserAgentPublisherFactory implements ComponentFactory {

    public static final UserAgentPublisherFactory instance = new UserAgentPublisherFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new DefaultUserAgentPublisher(componentContainer.setOf(LibraryVersionBase.class),
                GlobalLibraryVersionRegistrar.getInstance());
    }
}
