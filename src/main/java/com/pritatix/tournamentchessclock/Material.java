package com.pritatix.tournamentchessclock;

// A Material describes how cubes and meshes look: their color, selected color, specular, shininess, emission and texture.

public class Material extends RootObject
{
    public Color color;
    public Color selectedColor;
    public float[] colorGL;
    public float[] selectedColorGL;
    public float[] specularGL;
    public float specular;
    public float[] shininessGL;
    public float shininess;
    public float[] emissionGL;
    public float emission;
    public String texture;
    public boolean hasTexture;
    public boolean quickRender;

    /**
     * The default color is light grey, with the selected color opaque green.
     */
    public void initialize()
    {
        color = new Color();
        selectedColor = new Color();
        setColor(200, 200, 200, 255);
        setSelectedColor(0, 255, 0, 255);
        setSpecular(0.01F);
        setShininess(0.2F);
        setEmission(0.2F);
        hasTexture = false;
        quickRender = true;
    }

    // Set the alpha of the Material.
    public void setAlpha(float a)
    {
        // Alpha is cut to an int, so 127.9 becomes 127.
        setColor(color.r, color.g, color.b, a);
    }

    // Set the main color of the Material. Pass in a value for a to indicate the alpha (transparency) of your material, where 0 means completely transparent and 255 means completely opaque.
    public void setColor(float r, float g, float b, float a)
    {
        color.set((int) r, (int) g, (int) b, (int) a);
        // These are the 0 to 1 channel values for GL, for example 200 / 255 is about 0.784.
        colorGL = new float[]{color.r / 255.0F, color.g / 255.0F, color.b / 255.0F, color.a / 255.0F};
    }

    public void setColorObject(Color color)
    {
        setColor(color.r, color.g, color.b, color.a);
    }

    // Set the color that is used when objects using this Material are selected.
    public void setSelectedColor(float r, float g, float b, float a)
    {
        selectedColor.set((int) r, (int) g, (int) b, (int) a);
        selectedColorGL = new float[]{selectedColor.r / 255.0F, selectedColor.g / 255.0F, selectedColor.b / 255.0F, selectedColor.a / 255.0F};
    }

    // Set the specular of the Material.
    public void setSpecular(float specular)
    {
        this.specular = specular;
        specularGL = new float[]{specular, specular, specular, 1.0F};
    }

    // Set the shininess of the Material.
    public void setShininess(float shininess)
    {
        this.shininess = shininess;
        // The value is scaled to the 0 to 128 GL shininess range, so the default 0.2 gives 25.6.
        shininessGL = new float[]{shininess * 128.0F, shininess * 128.0F, shininess * 128.0F, 1.0F};
    }

    // Set the emission of the Material.
    public void setEmission(float emission)
    {
        this.emission = emission;
        emissionGL = new float[]{emission, emission, emission, 1.0F};
    }

    // Set the texture to use when using this Material for meshes.
    public void setTexture(String texture)
    {
        // Setting a texture also turns off quickRender and resets the color to dark grey (85, 85,
        // 85), replacing any color set earlier.
        this.texture = texture;
        hasTexture = true;
        quickRender = false;
        setColor(85, 85, 85, 255);
    }
}
