/*
 * An unchecked exception type that adds nothing beyond a fixed serialization version identifier.
 */
package com.gm.lockforfacebook.ui.lockpattern.util;

public class InvalidEncrypterException extends RuntimeException
{

    private static final long serialVersionUID = -1709666714042537187L;

}
