/*
 * Thrown by ElementManager.drawAll when the drawing thread is interrupted.
 */
package app.editor;

public final class DrawInterruptedException extends RuntimeException{}
