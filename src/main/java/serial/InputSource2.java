package serial;

/**
 * A serial-port byte source (see input.InputSource2).
 */
public interface InputSource2 extends input.InputSource2 {
}
