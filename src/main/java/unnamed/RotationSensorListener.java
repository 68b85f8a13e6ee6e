/*
 * Turns rotation-vector sensor events into a 4x4 rotation matrix relative to the first event, plus
 * a roll angle, and passes both to every OrientationListener given at construction. The three
 * 16-float matrices are scratch space reused on each event. Listeners therefore receive the same
 * rotationMatrix array every time and see it overwritten by the next event.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

public final class RotationSensorListener implements SensorEventListener {

  public final float[] orientationAngles;
  public final OrientationListener[] listeners;
  public final float[] rotationMatrix;
  public final float[] referenceMatrix;
  public final float[] remappedMatrix;

  public final Display display;

  public boolean initialized;

  private void onOrientationChange(float[] matrix, float roll) {
    // Notifies every listener passed to the constructor.
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].onOrientationChanged(matrix, roll);
    }
  }

  public RotationSensorListener(Display display, OrientationListener... listeners) {
    rotationMatrix = new float[16];
    referenceMatrix = new float[16];
    remappedMatrix = new float[16];
    orientationAngles = new float[3];
    this.display = display;
    this.listeners = listeners;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

    int rotation = display.getRotation();
    int worldAxisForDeviceAxisX;
    int worldAxisForDeviceAxisY;
    // The screen rotation picks which world axes the device X and Y axes map to, so the result
    // follows the displayed orientation; an unknown rotation value throws.
    switch (rotation) {
      case Surface.ROTATION_0 -> {
        worldAxisForDeviceAxisX = SensorManager.AXIS_X;
        worldAxisForDeviceAxisY = SensorManager.AXIS_Y;
      }
      case Surface.ROTATION_90 -> {
        worldAxisForDeviceAxisX = SensorManager.AXIS_Y;
        worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X;
      }
      case Surface.ROTATION_180 -> {
        worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X;
        worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Y;
      }
      case Surface.ROTATION_270 -> {
        worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Y;
        worldAxisForDeviceAxisY = SensorManager.AXIS_X;
      }
      default -> throw new IllegalStateException();
    }

    if (rotation != Surface.ROTATION_0) {
      // remapCoordinateSystem needs distinct input and output arrays, so the matrix is copied to
      // scratch first and remapped back into rotationMatrix; at ROTATION_0 no remap is needed.
      System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
      SensorManager.remapCoordinateSystem(
          remappedMatrix, worldAxisForDeviceAxisX, worldAxisForDeviceAxisY, rotationMatrix);
    }

    // Swapping Y for -Z treats the device as held upright before the angles are read. Roll, index
    // 2 of getOrientation's output, is in radians.
    SensorManager.remapCoordinateSystem(
        rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix);

    SensorManager.getOrientation(remappedMatrix, orientationAngles);
    float roll = orientationAngles[2];

    // Turns the matrix 90 degrees about the X axis in place.
    Matrix.rotateM(rotationMatrix, 0 /* rmOffset */, 90 /* a */, 1, 0, 0);
    // The first processed matrix becomes the fixed reference. initialized is never cleared here,
    // so every later event stays relative to that first one.
    if (!initialized) {
      MatrixUtils.copyMatrix(referenceMatrix, rotationMatrix);
      initialized = true;
    }

    // multiplyMM must not write into either of its inputs, so the current matrix is copied before
    // rotationMatrix receives current × reference.
    System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
    Matrix.multiplyMM(
        rotationMatrix,
        0 /* resultOffset */,
        remappedMatrix,
        0 /* lhsOffset */,
        referenceMatrix,
        0 /* rhsOffset */);
    onOrientationChange(rotationMatrix, roll);
  }

}
