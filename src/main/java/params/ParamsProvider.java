/*
 * Interface for any object that supplies a Params instance through a single getter.
 */
package params;

public interface ParamsProvider {
    Params getParams();
}
