/*
 * Single-method interface that supplies a FrameSource each time provide() is called.
 */
package unnamed;

public interface SourceProvider2 {

  FrameSource provide();

}
