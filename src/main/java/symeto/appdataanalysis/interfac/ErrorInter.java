package symeto.appdataanalysis.interfac;

/**
 * Receives the errors that reach the uncaught-exception handler.
 */
public interface ErrorInter {
	void errorThrow(Throwable error);
}
