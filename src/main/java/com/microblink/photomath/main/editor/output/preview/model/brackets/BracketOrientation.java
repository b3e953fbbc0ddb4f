/*
 * Which side a bracket sits on; RIGHT brackets are drawn mirrored.
 */
package com.microblink.photomath.main.editor.output.preview.model.brackets;

public enum BracketOrientation{
    LEFT, RIGHT
}
