/*
 * Declares one no-argument boolean query per known model or media code, plus isNONE. It holds no
 * state and leaves how each query is answered, including whether more than one can be true, to
 * implementations.
 */
package xes.rmi.chinstrap.transfer;

/**
 * Values declares boolean checks for the known model and media types.
 */
public interface Values {

    public boolean isNONE();

    public boolean is8825();

    public boolean is8830();

    public boolean is8850();

    public boolean isGRYP();

    public boolean is8855();

    public boolean isK77();

    public boolean is6622();

    public boolean is2250();

    public boolean isSPIT();

    public boolean isNILE();

    public boolean isKAM();

    public boolean isTAKA();

    public boolean is6204();

    public boolean is6279();

    public boolean is6050A();

}
