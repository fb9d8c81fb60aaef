/*
 * Builds a LibraryVersion for a fixed library name, asking the stored extractor for the version
 * string of the Context taken from the component container. Each create call runs the extraction
 * again, and a null version makes the LibraryVersion constructor throw.
 */
package platform.info;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class LibraryVersionComponentFactory implements ComponentFactory {
    public final String libraryName;
    public final LibraryVersionComponent.VersionExtractor versionExtractor;

    @Override
    public final Object create(ComponentContainer componentContainer) {
        String version = versionExtractor.extract(componentContainer.get(Context.class));
        return new LibraryVersion(libraryName, version);
    }

    public LibraryVersionComponentFactory (String libraryName, LibraryVersionComponent.VersionExtractor versionExtractor){
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }
}
