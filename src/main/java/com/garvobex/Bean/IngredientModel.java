package com.garvobex.Bean;

public class IngredientModel {
}
