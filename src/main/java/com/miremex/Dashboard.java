/*
 * Sends each dashboard button to a background Synchronize request against the portal. Any click
 * that is not the article button takes the contact branch, so another button registered to this
 * listener would also fetch the static pages.
 */
package com.miremex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import services.GlobalDeclaration;
import services.Synchronize;

/**
 * The screen Splash opens: one button loads the article categories, the other the contact page.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		findViewById(R.id.articleButton).setOnClickListener(this);
		findViewById(R.id.contactButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.articleButton) {
			// The static className is set only on this branch; the contact branch leaves whatever
			// an earlier article click stored.
			Synchronize.className = "articleCategory";
			new Synchronize(this, "articleCategory", "GET")
					.execute(GlobalDeclaration.commonLink + GlobalDeclaration.articleCategory);
		} else {
			new Synchronize(this, "contact", "GET")
					.execute(GlobalDeclaration.commonLink + GlobalDeclaration.staticAll);
		}
	}
}
