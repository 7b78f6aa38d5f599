// Stand-in for the Helpshift support SDK (not served): supplies metadata when a screen opens.
package com.helpshift.support;

public interface MetadataCallable {
    Metadata call();
}
