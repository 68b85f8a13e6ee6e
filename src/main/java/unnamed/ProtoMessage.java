/*
 * Protobuf message class whose constructor just hands its input to the superclass.
 */
package unnamed;

public final class ProtoMessage extends com.google.protobuf.e0 {

  public ProtoMessage(com.google.protobuf.g0 input) {
    super(input);
  }
}
