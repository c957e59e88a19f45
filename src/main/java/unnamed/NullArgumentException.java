package unnamed;

import java.text.MessageFormat;

/**
 * Extends IllegalArgumentException, so handlers for that type also catch it.
 */
public class NullArgumentException extends IllegalArgumentException {
    /**
     * Checks that obj is not null and if it is, throws a new <tt>NullArgumentException</tt>.
     * @param obj the object that shall be not null
     * @throws NullArgumentException if obj is <tt>null</tt>
     */
    public static void requireNonNull(Object obj, String argName) {
        if(obj == null){
            throw new NullArgumentException(argName);
        }
    }

    public NullArgumentException(String argument) {
        // In MessageFormat two single quotes give one literal quote, so the message ends in
        // `null'.
        super(MessageFormat.format("Argument {0} can not be `null''", argument));
    }
}
