/*
 * Reuses AboutUsActivity's page; the constructor sets the problems title and text before onCreate
 * reads them.
 */
package com.syvarel.activity;

import com.syvarel.R;

/**
 * Common problems and their solutions.
 */
public class ProblemAndSolvingActivity extends AboutUsActivity {

    public ProblemAndSolvingActivity() {
        title = R.string.problems_solutions;
        text = R.string.problems_solutions_text;
    }
}
