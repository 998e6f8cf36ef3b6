package com.sollario.feedapp.models;

import java.io.Serializable;

/** Corner radii, in pixels, of a header or footer background. */
public class CornerRadiusStyle implements Serializable {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;
}
