/*
 * Judges dialog input; errorMessage is shown whenever isValid returns false.
 */
package app.list;

public abstract class InputValidator
{
    public String errorMessage;

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public abstract boolean isValid(String s);
    public abstract void onValid();
}
