package app.connectioncheck;

/**
 * A device check could not determine its value.
 */
public class CheckException extends Exception {
}
