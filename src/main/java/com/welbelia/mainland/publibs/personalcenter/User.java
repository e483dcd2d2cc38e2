package com.welbelia.mainland.publibs.personalcenter;

/**
 * The logged-in user as the personal-center pages know it. The app's login bean is one; the pages
 * hold it by this type.
 */
public interface User {
}
