/*
 * Lists seven named operations as enum constants; the constructor adds no state.
 */
package unnamed;

public enum MethodToInvoke {
  GET_MEMOIZED_IS_INITIALIZED,
  SET_MEMOIZED_IS_INITIALIZED,
  BUILD_MESSAGE_INFO,
  NEW_MUTABLE_INSTANCE,
  NEW_BUILDER,
  GET_DEFAULT_INSTANCE,
  GET_PARSER;

  MethodToInvoke() {
  }
}
