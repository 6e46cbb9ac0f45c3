[
  {"id": "101", "name": "wordmaster_cpi", "network_icon": "https://cpabuild.com/icons/o101.png", "url": "https://cpabuild.com/click/101", "payout": "0.85", "anchor": "Word Master", "conversion": "Install and open", "category_id": "1"},
  {"id": "102", "name": "farmlife_cpi", "network_icon": "https://cpabuild.com/icons/o102.png", "url": "https://cpabuild.com/click/102", "payout": "1.60", "anchor": "Farm Life", "conversion": "Install and reach level 5", "category_id": "1"},
  {"id": "103", "name": "quiz_survey", "network_icon": "https://cpabuild.com/icons/o103.png", "url": "https://cpabuild.com/click/103", "payout": "2.10", "anchor": "Quiz Survey", "conversion": "Complete the survey", "category_id": "2"}
]
