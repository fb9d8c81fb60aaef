/*
 * Builds a ServiceLoader for Jackson Module implementations, wrapped as a PrivilegedAction so it
 * can be run through AccessController.doPrivileged.
 */
package modules;

import com.fasterxml.jackson.databind.Module;

import java.security.PrivilegedAction;
import java.util.ServiceLoader;

public final class ModuleServiceLoaderAction implements PrivilegedAction<ServiceLoader<Module>> {

    public final ClassLoader classLoader;
    public final Class<Module> moduleClass;

    public ModuleServiceLoaderAction(ClassLoader classLoader) {
        this.classLoader = classLoader;
        moduleClass = Module.class;
    }

    @Override
    public final ServiceLoader<Module> run() {
        ClassLoader classLoader = this.classLoader;
        Class<Module> moduleType = this.moduleClass;
        // A null loader selects ServiceLoader.load(Class), which searches the thread context class
        // loader. Otherwise only the given loader is used.
        return classLoader == null
            ? ServiceLoader.load(moduleType)
            : ServiceLoader.load(moduleType, classLoader);
    }

}
