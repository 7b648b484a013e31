// Replacement for the outside library com.telpoo.frame (no registry serves it); see README.
package com.telpoo.frame.delegate;

public interface Idelegate {
    void callBack(Object param, int id);
}
