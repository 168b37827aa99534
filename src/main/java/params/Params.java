package params;

/**
 * Named parameter values handed to a screen or task (what a ParamsProvider gives).
 */
public class Params {
}
