/*
 * Supplies a Ball model on request through its single method getKugelModel.
 */
package syderen.dog;

public interface ModelProvider {

    Ball getKugelModel();

}
